/*
 * Retrofit builds the implementation; each method POSTs its argument as the request body to the
 * relative path in its annotation and returns an RxJava Observable.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.LastConfigRequest;
import com.gallaren.messenger.data.remote.restApi.model.LastConfigResponse;
import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;
import com.gallaren.messenger.data.remote.restApi.model.User;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Device registration and the server config. Each path is named after its method.
 */
public interface PayamResanApi {

    /**
     * Returns the whole Response, so callers can read the HTTP code and a body that is null on a
     * non-2xx reply; getLastConfig yields only the parsed body.
     */
    @POST("registerUser")
    Observable<Response<ServiceResult>> registerUser(@Body User user);

    @POST("getLastConfig")
    Observable<LastConfigResponse> getLastConfig(@Body LastConfigRequest request);
}
