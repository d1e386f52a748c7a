/*
 * RxJava consumer bound to one MessageListFragment; each emitted item is cast to MessageModel and
 * passed to the fragment's static refreshMessage, and any other type throws ClassCastException.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import io.reactivex.functions.Consumer;

final class MessageConsumer implements Consumer {
    private final MessageListFragment owner;

    public MessageConsumer(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object model) {
        MessageListFragment.refreshMessage(this.owner, (MessageModel) model);
    }
}
