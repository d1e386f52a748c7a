/*
 * Ignores whatever error it receives and always returns
 * OtpRegisterPresenter.registerFailedResponse(), so a failed code check continues as an ordinary
 * value.
 */
package app.core;

/**
 * A failed checkOtpCode call becomes OtpRegisterPresenter's failure response.
 */
final class OtpCheckFallback implements Mapper {
    public static final OtpCheckFallback INSTANCE = new OtpCheckFallback();

    @Override
    public final Object apply(Object throwable) {
        return OtpRegisterPresenter.registerFailedResponse();
    }
}
