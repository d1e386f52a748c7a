/*
 * Maps any Throwable from the OTP request to OtpViewModel.failedResponse(), whatever the error
 * was, so the stream can carry on with a failure value instead of an error signal.
 */
package app.core;

import io.reactivex.functions.Function;

/**
 * Turns a failed OTP request into OtpViewModel's failure response, so the handler sees it like a
 * reply.
 */
final class OtpSendFallback implements Function<Throwable, Object> {
    private final OtpViewModel owner;

    public OtpSendFallback(OtpViewModel otpViewModel) {
        this.owner = otpViewModel;
    }

    @Override
    public final Object apply(Throwable throwable) {
        return OtpViewModel.failedResponse();
    }
}
