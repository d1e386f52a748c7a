package app.core;

import com.gallaren.messenger.data.remote.restApi.model.IsOtpCodeOkRequest;
import com.gallaren.messenger.data.remote.restApi.model.Request;
import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The OTP calls of the registration. Each path is named after its method; the paths are relative
 * to ApiClientProvider's base URL.
 */
public interface ApiService {

    // Asks the server to send an OTP code to the mobile number; error "1017" means refused today.
    @POST("sendRequest")
    Observable<Response<ServiceResult>> sendRequest(@Body Request request);

    // The same request, sent again from the verification screen.
    @POST("requestOtpCode")
    Observable<Response<ServiceResult>> requestOtpCode(@Body Request request);

    // The result is "true" for the right code and "false" otherwise.
    @POST("checkOtpCode")
    Observable<Response<ServiceResult>> checkOtpCode(@Body IsOtpCodeOkRequest request);
}
