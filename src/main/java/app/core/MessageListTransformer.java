package app.core;

import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

import java.util.List;

final class MessageListTransformer implements Mapper {
    private final MessageModel model;

    public MessageListTransformer(MessageModel model) {
        this.model = model;
    }

    /**
     * The input must be a List. The model captured at construction is passed with each call.
     */
    @Override
    public final Object apply(Object it) {
        return OtherMessageFragment.buildMessageList(model, (List) it);
    }
}
