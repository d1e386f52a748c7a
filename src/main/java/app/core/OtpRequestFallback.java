/*
 * Whatever error arrives, apply returns OtpRegisterPresenter.otpRequestFailedResponse(), so a
 * failed code request becomes a value the stream's consumer handles like a reply.
 */
package app.core;

/**
 * A failed requestOtpCode call becomes OtpRegisterPresenter's failure response.
 */
final class OtpRequestFallback implements Mapper {
    private final OtpRegisterPresenter presenter;

    public OtpRequestFallback(OtpRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object throwable) {
        return OtpRegisterPresenter.otpRequestFailedResponse();
    }
}
