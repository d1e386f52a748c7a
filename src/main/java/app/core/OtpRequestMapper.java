/*
 * Casts each item to a retrofit2 Response and converts it with
 * OtpRegisterPresenter.toOtpRequestResponse; one stateless shared INSTANCE serves every stream.
 */
package app.core;

import retrofit2.Response;

/**
 * Maps the reply of requestOtpCode through OtpRegisterPresenter.toOtpRequestResponse.
 */
final class OtpRequestMapper implements Mapper {
    public static final OtpRequestMapper INSTANCE = new OtpRequestMapper();

    @Override
    public final Object apply(Object response) {
        return OtpRegisterPresenter.toOtpRequestResponse((Response) response);
    }
}
