/*
 * RxJava consumer tied to one OtpViewModel; each emitted item is cast to PayamResanResponse and
 * passed, together with the view model, to handleOtpResponse.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;

public final class ResponseConsumer implements Consumer {
    private final OtpViewModel owner;

    public ResponseConsumer(OtpViewModel otpViewModel) {
        this.owner = otpViewModel;
    }

    @Override
    public final void accept(Object response) {
        OtpViewModel.handleOtpResponse(this.owner, (PayamResanResponse) response);
    }
}
