/*
 * Reduces a survey-answer reply to a single code string for the survey screen.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;

import io.reactivex.functions.Function;
import retrofit2.Response;

/**
 * The server's code for a survey answer: its error code, else its result ("1" when accepted).
 */
enum ResponseCodeMapper implements Function<Response<ServiceResult>, String> {
    INSTANCE;

    @Override
    public String apply(Response<ServiceResult> response) {
        ServiceResult result = response.body();
        // A null body, which Retrofit gives on a non-2xx reply, falls back to the HTTP status: a
        // 500 reply gives "500".
        if (result == null) {
            return String.valueOf(response.code());
        }
        return result.getError() != null ? result.getError() : String.valueOf(result.getResult());
    }
}
