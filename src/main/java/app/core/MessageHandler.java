package app.core;

import com.gallaren.messenger.data.remote.restApi.model.MessageModel;

final class MessageHandler implements Consumer {
    private final OtherMessageFragment fragment;

    public MessageHandler(OtherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        // Value must be a MessageModel or the cast throws.
        OtherMessageFragment.access$1400(fragment, (MessageModel) value);
    }
}
