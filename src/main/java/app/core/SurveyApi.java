/*
 * Retrofit declarations of two POST calls; each sends its request object as the JSON body and
 * delivers the decoded ServiceResult through a Flowable.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;
import com.gallaren.messenger.data.remote.restApi.model.SurveyRequest;
import com.gallaren.messenger.data.remote.restApi.model.UpdateSettingsRequest;

import io.reactivex.Flowable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Delivery settings and survey answers of a registered device. Each path is named after its method.
 */
public interface SurveyApi {

    @POST("updateSettings")
    Flowable<ServiceResult> updateSettings(@Body UpdateSettingsRequest request);

    /**
     * Wrapped in Response, so the caller also gets the HTTP status code and headers along with the
     * decoded body.
     */
    @POST("submitSurvey")
    Flowable<Response<ServiceResult>> submitSurvey(@Body SurveyRequest request);
}
