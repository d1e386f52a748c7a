/*
 * Each instance holds one password hash and passes it, with the reply cast to Response, to
 * OtpRegisterPresenter.toUserRegisterResponse for the next step.
 */
package app.core;

import retrofit2.Response;

/**
 * Maps the registerUser reply, carrying the password hash on to the next step.
 */
final class RegisterResponseMapper implements Mapper {
    private final String passwordHash;

    public RegisterResponseMapper(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    @Override
    public final Object apply(Object response) {
        return OtpRegisterPresenter.toUserRegisterResponse(passwordHash, (Response) response);
    }
}
