/*
 * Returns, for each message, the Publisher built by MessageListFragment.loadTags with the owning
 * fragment, so that a stream of messages can be expanded into one inner flow per message.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import org.reactivestreams.Publisher;

/**
 * Maps each search result to a flow of the same message with its tags attached.
 */
final class MessageMapper implements Mapper<MessageModel, Publisher<MessageModel>> {
    private final MessageListFragment owner;

    public MessageMapper(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Publisher<MessageModel> apply(MessageModel model) {
        return MessageListFragment.loadTags(owner, model);
    }
}
