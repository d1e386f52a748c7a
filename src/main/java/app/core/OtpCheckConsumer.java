/*
 * Receives each response to a code check from a stream and forwards it, cast to
 * PayamResanResponse, to OtpRegisterPresenter.onOtpVerified with the presenter it was built with.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;

import io.reactivex.functions.Consumer;

/**
 * Hands the checked code's response to OtpRegisterPresenter.onOtpVerified.
 */
final class OtpCheckConsumer implements Consumer {
    private final OtpRegisterPresenter presenter;

    public OtpCheckConsumer(OtpRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object response) {
        OtpRegisterPresenter.onOtpVerified(presenter, (PayamResanResponse) response);
    }
}
