/*
 * Receives the Boolean result of saving the user row and passes it, with the presenter and the
 * registration response kept from earlier in the chain, to
 * OtpRegisterPresenter.sendWelcomeMessage.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;

/**
 * After the user row is saved, goes on with the registration response.
 */
final class SendWelcomeMapper implements Mapper {
    private final OtpRegisterPresenter presenter;
    private final PayamResanResponse response;

    public SendWelcomeMapper(OtpRegisterPresenter presenter, PayamResanResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    @Override
    public final Object apply(Object saved) {
        // The cast throws ClassCastException if the previous step emits anything but a Boolean.
        return OtpRegisterPresenter.sendWelcomeMessage(presenter, response, (Boolean) saved);
    }
}
