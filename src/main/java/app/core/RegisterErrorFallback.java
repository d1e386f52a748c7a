/*
 * Ignores the error and always returns OtpRegisterPresenter.userRegisterFailedResponse(), so a
 * failed registration continues as an ordinary value.
 */
package app.core;

/**
 * A failed registerUser call becomes OtpRegisterPresenter's failure response.
 */
final class RegisterErrorFallback implements Mapper {
    public static final RegisterErrorFallback INSTANCE = new RegisterErrorFallback();

    @Override
    public final Object apply(Object throwable) {
        return OtpRegisterPresenter.userRegisterFailedResponse();
    }
}
