/*
 * RxJava consumer that ignores the emitted value and calls deleteTag on the activity for the tag
 * captured at construction, once for each emission.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.Tag;

import io.reactivex.functions.Consumer;

final class TagRemovalConsumer implements Consumer {
	private final Tag tag;
	private final TagListActivity owner;

	public TagRemovalConsumer(final TagListActivity owner, final Tag tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public final void accept(final Object ignored) {
		this.owner.deleteTag(this.tag);
	}
}
