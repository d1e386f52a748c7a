/*
 * Receives each response to a code request from a stream and forwards it, cast to
 * PayamResanResponse, to OtpRegisterPresenter.onOtpRequested with the presenter it was built with.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;

import io.reactivex.functions.Consumer;

/**
 * Hands the resend reply to OtpRegisterPresenter.onOtpRequested.
 */
final class OtpRequestConsumer implements Consumer {
    private final OtpRegisterPresenter presenter;

    public OtpRequestConsumer(OtpRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object response) {
        OtpRegisterPresenter.onOtpRequested(presenter, (PayamResanResponse) response);
    }
}
