package app.core;

import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import io.reactivex.functions.Consumer;

/**
 * Forwards each emitted MessageModel to the owning fragment; any other type throws
 * ClassCastException.
 */
final class MessageConsumer implements Consumer {
    private final MessageListFragment owner;

    public MessageConsumer(MessageListFragment messagesFragment) {
        this.owner = messagesFragment;
    }

    @Override
    public final void accept(Object obj) {
        MessageListFragment.refreshMessage(this.owner, (MessageModel) obj);
    }
}
