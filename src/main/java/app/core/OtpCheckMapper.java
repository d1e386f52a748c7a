/*
 * Casts each item to a retrofit2 Response and converts it with
 * OtpRegisterPresenter.toRegisterResponse; one stateless shared INSTANCE serves every stream.
 */
package app.core;

import retrofit2.Response;

/**
 * Maps the reply of checkOtpCode through OtpRegisterPresenter.toRegisterResponse.
 */
final class OtpCheckMapper implements Mapper {
    public static final OtpCheckMapper INSTANCE = new OtpCheckMapper();

    @Override
    public final Object apply(Object response) {
        return OtpRegisterPresenter.toRegisterResponse((Response) response);
    }
}
