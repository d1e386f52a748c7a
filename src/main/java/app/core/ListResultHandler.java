/*
 * RxJava consumer that casts each emitted value to a List and passes it to
 * MediaListFragment.showMediaList.
 */
package app.core;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListResultHandler implements Consumer {
    private final MediaListFragment owner;

    public ListResultHandler(MediaListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        owner.showMediaList((List) value);
    }
}
