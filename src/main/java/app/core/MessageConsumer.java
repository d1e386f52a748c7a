package app.core;

import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

/**
 * Forwards each emitted MessageModel to the owning fragment; any other type throws
 * ClassCastException.
 */
final class MessageConsumer implements Consumer {
    private final MessagesFragment owner;

    public MessageConsumer(MessagesFragment messagesFragment) {
        this.owner = messagesFragment;
    }

    @Override
    public final void accept(Object obj) {
        MessagesFragment.access$1400(this.owner, (MessageModel) obj);
    }
}
