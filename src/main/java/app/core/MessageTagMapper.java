/*
 * Holds one message and, when a tag list arrives, returns MessageListFragment.withTags for that
 * message and list; one instance is made per message, so every list goes to the same model.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import java.util.List;

/**
 * Puts a list of tags on the message it was made for and hands that message on.
 */
final class MessageTagMapper implements Mapper<List, MessageModel> {
    private final MessageModel model;

    public MessageTagMapper(MessageModel model) {
        this.model = model;
    }

    @Override
    public final MessageModel apply(List tags) {
        return MessageListFragment.withTags(model, tags);
    }
}
