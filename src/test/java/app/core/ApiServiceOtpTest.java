/*
 * Drives the one-time-code flow end to end against a local ApiServer. Each test starts a server,
 * points the app's Retrofit client at it through a system property, and makes real HTTP calls,
 * blocking on each with blockingFirst. The server's issuedCode lets a test read the code it sent,
 * which the check calls then replay or alter.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallaren.messenger.data.remote.restApi.model.IsOtpCodeOkRequest;
import com.gallaren.messenger.data.remote.restApi.model.Request;
import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;
import com.gallaren.messenger.data.remote.restApi.model.SurveyRequest;
import com.gallaren.messenger.data.remote.restApi.model.UpdateSettingsRequest;
import com.gallaren.messenger.data.remote.restApi.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import retrofit2.Retrofit;
import stubs.ApiServer;

/** The REST calls, through the data manager's Retrofit client to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceOtpTest {

    private static final String MOBILE = "09121234567";
    private ApiServer server;
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // The property is set before AppComponent is built, so the client it builds targets this
        // server; tearDown clears it again.
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, server.baseUrl());
        retrofit = new AppComponent(RuntimeEnvironment.getApplication()).apiClient.api;
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY);
        server.stop();
    }

    private ServiceResult request() throws Exception {
        String time = "1405/09/2410:00";
        Response<ServiceResult> response = retrofit.create(ApiService.class)
                .sendRequest(new Request("imei-1", HashUtil.hash("imei-1" + time), time, MOBILE, (short) 1, (short) 0, 0))
                .blockingFirst();
        assertEquals(200, response.raw().code());
        return response.body();
    }

    private ServiceResult check(int code) {
        return retrofit.create(ApiService.class)
                .checkOtpCode(new IsOtpCodeOkRequest("imei-1", "fk", "ft", MOBILE, (short) 1, code))
                .blockingFirst().body();
    }

    @Test
    public void issuedCodeChecksTrueOnceAndRegistersTheDevice() throws Exception {
        assertNull(request().getError());
        int code = Integer.parseInt(server.issuedCode(MOBILE));
        // A correct code checks true once; the same code again gives false, so a code cannot be
        // reused.
        assertEquals("true", check(code).getResult());
        assertEquals("false", check(code).getResult());

        User user = new User("imei-1", "fk", "ft", MOBILE, "sim", "op", "Version 4.1.0", "15", code, (short) 3,
                "hash", "", 0, "welcome", "Robolectric");
        assertNull(retrofit.create(PayamResanApi.class).registerUser(user).blockingFirst().body().getError());
        UpdateSettingsRequest settings = new UpdateSettingsRequest("imei-1", "fk", "ft", MOBILE, (short) 2, true, false, true);
        assertNull(retrofit.create(SurveyApi.class).updateSettings(settings).blockingFirst().getError());
        SurveyRequest answer = new SurveyRequest("imei-1", "fk", "ft", MOBILE, "147990929203", "2", (short) 2);
        assertEquals("1", retrofit.create(SurveyApi.class).submitSurvey(answer).blockingFirst().body().getResult());
        // The server stores answers keyed by device id and message number.
        assertEquals("2", server.surveyAnswers.get("imei-1/147990929203"));
    }

    @Test
    public void thirdWrongCodeBlocksTheNumber() throws Exception {
        request();
        int code = Integer.parseInt(server.issuedCode(MOBILE));
        // The wrong code stays six digits: 123456 becomes 123457, while 999999 wraps to 100000
        // instead of growing to seven digits.
        int wrong = code == 999999 ? 100000 : code + 1;
        assertEquals("false", check(wrong).getResult());
        assertEquals("false", check(wrong).getResult());
        // The third wrong attempt returns no error itself. The block shows on the calls after it,
        // even with the right code and on a new request.
        assertNull(check(wrong).getError());
        assertEquals("1017", check(code).getError());
        assertEquals("1017", request().getError());
    }

    @Test
    public void requestPastTheLimitIsRefused() throws Exception {
        // Five requests in a row are accepted; the sixth is refused and leaves no code issued for
        // the number.
        for (int i = 0; i < 5; i++) {
            assertNull(request().getError());
        }
        assertEquals("1017", request().getError());
        assertNull(server.issuedCode(MOBILE));
    }
}
