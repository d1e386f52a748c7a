/*
 * Raw Rx consumer: each value is cast to Integer and passed with the presenter to the static
 * OtpRegisterPresenter.onLoginFinished. A value that is not an Integer throws ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;

/**
 * Hands the welcome-message result to OtpRegisterPresenter.onLoginFinished.
 */
final class LoginResultConsumer implements Consumer {
    private final OtpRegisterPresenter presenter;

    public LoginResultConsumer(OtpRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object result) {
        OtpRegisterPresenter.onLoginFinished(presenter, (Integer) result);
    }
}
