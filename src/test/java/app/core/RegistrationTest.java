/*
 * Drives first start and registration from SplashActivity through AuthActivity against a local
 * ApiServer whose base URL is passed in a system property. setUp starts the server on a free port,
 * fixes ANDROID_ID and creates AppComponent. phoneScreen follows the splash screen to the
 * phone-number screen, and codeScreen submits the number and waits for the code input. Results are
 * read from the codes the server issued, AppPrefs values ("MobileNo", "otpcount", "appLoginFlag"),
 * toasts, dialogs, started activities and services, and the encrypted user and push rows. waitFor
 * runs the main looper while network and database work goes on in other threads.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.local.database.model.Push;
import com.gallaren.messenger.data.local.database.model.UserInfo;
import com.gallaren.messenger.ui.Auth.AuthActivity;
import com.gallaren.messenger.ui.Splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/**
 * Start and registration (J1-J6) from the launcher, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static final String MOBILE = "09121234567";
    private static final String DEVICE = "3f6a9c1e5b7d2048";
    private static final String WELCOME = "\u0628\u0647 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f";

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is the device id that registration stores encrypted as the IMEI;
        // loginChecksTheDevice later changes it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // One data manager for this test's application, before any screen would build one.
        AppComponent.instance = new AppComponent(app);
    }

    @After
    public void tearDown() {
        // The property is cleared and the server stopped, so the next test starts its own server
        // on a new port.
        System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void newInstallOpensThePhoneScreen() throws Exception {
        Activity auth = phoneScreen();
        assertTrue(auth instanceof AuthActivity);
        assertNotNull(auth.findViewById(R.id.phoneInput));
    }

    @Test
    public void numberGetsAnOtpAndTheCodeScreen() throws Exception {
        Activity auth = codeScreen();
        // A successful request records an issued code on the server, saves the number and sets
        // otpcount to 1.
        assertNotNull(server.issuedCode(MOBILE));
        assertEquals(MOBILE, AppPrefs.clientPrefs.getString("MobileNo", ""));
        assertEquals(1, AppPrefs.settingsPrefs.getInt("otpcount", 0));
        assertEquals("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedNumberIsRefused() throws Exception {
        Activity auth = phoneScreen();
        ((EditText) auth.findViewById(R.id.phoneInput)).setText("9121234567");
        auth.findViewById(R.id.fabNext).performClick();
        idle();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
        assertEquals("\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc\u0628\u0627\u0634\u062f",
                content.getText().toString());
        assertNull(server.issuedCode(MOBILE));
        assertNull(auth.findViewById(R.id.otpInput));
    }

    @Test
    public void fifthRequestIsRefused() throws Exception {
        Activity auth = phoneScreen();
        // With otpcount already at 5 the request is refused before it reaches the server, and the
        // count is not increased.
        AppPrefs.settingsPrefs.edit().putInt("otpcount", 5).commit();
        ((EditText) auth.findViewById(R.id.phoneInput)).setText(MOBILE);
        auth.findViewById(R.id.fabNext).performClick();
        idle();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
        assertTrue(content.getText().toString().startsWith("\u062a\u0639\u062f\u0627\u062f \u0645\u062c\u0627\u0632"));
        assertNull(server.issuedCode(MOBILE));
        assertEquals(5, AppPrefs.settingsPrefs.getInt("otpcount", 0));
    }

    @Test
    public void resendAsksForANewCode() throws Exception {
        Activity auth = codeScreen();
        String first = server.issuedCode(MOBILE);
        // The toast is reset so that waitFor sees the resend's own toast and not the first
        // request's toast, which has the same text.
        ShadowToast.reset();
        auth.findViewById(R.id.resendViewId).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.issuedCode(MOBILE));
        // otpcount grows by one for every code request, so it is now 2.
        assertEquals(2, AppPrefs.settingsPrefs.getInt("otpcount", 0));
    }

    @Test
    public void smsBroadcastFillsTheCode() throws Exception {
        Activity auth = codeScreen();
        // The code arrives through LocalBroadcastManager with spaces around it, and the field
        // receives it trimmed.
        LocalBroadcastManager.getInstance(auth).sendBroadcast(new Intent("DISPLAY_SMSOTPCODE").putExtra("smsotpcode", " 482913 "));
        idle();
        assertEquals("482913", ((EditText) auth.findViewById(R.id.otpInput)).getText().toString());
    }

    @Test
    public void rightCodeRegistersTheDevice() throws Exception {
        Activity auth = codeScreen();
        enterCode(auth, server.issuedCode(MOBILE));
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MqttConnectionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, AppPrefs.settingsPrefs.getInt("appLoginFlag", 0));
        // A condition that is always false makes waitFor run its full 200 rounds, about 5 s,
        // giving any late second start a chance to appear; none may.
        waitFor(() -> false);
        assertNull(shadowOf(auth).getNextStartedActivity());
        // a later change of the user row, as a new passcode makes, does not log in again
        AppComponent.instance.database.userInfoDao().updatePasswordSalt(HashUtil.digest("2468"), new byte[] {1}).blockingGet();
        waitFor(() -> false);
        assertNull(shadowOf(auth).getNextStartedActivity());

        UserInfo user = AppComponent.instance.database.userInfoDao().getLatestUserInfo().blockingFirst();
        // No passcode is set, so the user fields are keyed by the digest of the mobile number
        // alone; KeyEnDe holds the message key that push texts are encrypted with.
        String userKey = HashUtil.digest(MOBILE);
        assertEquals(MOBILE, user.getPhonenumber());
        assertEquals(DEVICE, StringCipher.decrypt(user.getIMEI(), userKey));
        assertEquals("3", StringCipher.decrypt(user.getSmsStatus(), userKey));
        String messageKey = StringCipher.decrypt(user.getKeyEnDe(), userKey);
        // Typed and untyped pushes are combined: registration must store exactly one, of type
        // "102", with the welcome text.
        List<Push> pushes = AppComponent.instance.database.pushDao().getTypedPushes().blockingFirst();
        pushes.addAll(AppComponent.instance.database.pushDao().getUntypedPushes().blockingFirst());
        assertEquals(1, pushes.size());
        assertEquals("102", pushes.get(0).getMessagetype());
        assertEquals(WELCOME, StringCipher.decrypt(pushes.get(0).getMessage(), messageKey));
    }

    @Test
    public void rightCodeOpensTheMainScreenOnceWhenMessagesAreAlreadyStored() throws Exception {
        // e.g. registering again after a lock-out: the messages of the earlier registration stay
        AppComponent.instance.database.pushDao().insert(new Push("", "", "1", "", "2024-03-20 09:45:00", "1403/01/01", "0", "", 0, 0, ""));
        Activity auth = codeScreen();
        enterCode(auth, server.issuedCode(MOBILE));
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AppPrefs.settingsPrefs.getInt("appLoginFlag", 0));
        waitFor(() -> false);
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Activity auth = codeScreen();
        String code = server.issuedCode(MOBILE);
        // Whichever of the two codes differs from the issued one is entered, so the code is always
        // wrong.
        enterCode(auth, code.equals("111111") ? "222222" : "111111");
        waitFor(() -> "\u06a9\u062f \u0627\u0639\u062a\u0628\u0627\u0631 \u0633\u0646\u062c\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("\u06a9\u062f \u0627\u0639\u062a\u0628\u0627\u0631 \u0633\u0646\u062c\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).getNextStartedActivity());
        // A refused code leaves appLoginFlag at 0.
        assertEquals(0, AppPrefs.settingsPrefs.getInt("appLoginFlag", 0));
    }

    @Test
    public void loginChecksTheDevice() throws Exception {
        Activity auth = codeScreen();
        enterCode(auth, server.issuedCode(MOBILE));
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        // Started activities are queued for the whole application: take the registration's own.
        shadowOf(auth).getNextStartedActivity();

        // On a later launch the splash screen goes straight to MainActivity while the stored
        // device id matches.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A different ANDROID_ID no longer matches the stored IMEI, so the splash screen sends the
        // user back to AuthActivity.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(AuthActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity phoneScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records a started activity without launching it, so AuthActivity is built
        // here from the intent the splash screen sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AuthActivity.class, next).setup().get();
    }

    private Activity codeScreen() throws Exception {
        Activity auth = phoneScreen();
        ((EditText) auth.findViewById(R.id.phoneInput)).setText(MOBILE);
        auth.findViewById(R.id.fabNext).performClick();
        waitFor(() -> auth.findViewById(R.id.otpInput) != null);
        assertNotNull(auth.findViewById(R.id.otpInput));
        return auth;
    }

    private void enterCode(Activity auth, String code) {
        // Fails at once if the server issued no code for the number.
        assertNotEquals(null, code);
        ((EditText) auth.findViewById(R.id.otpInput)).setText(code);
        auth.findViewById(R.id.nextButtonId).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with a 25 ms sleep, about 5 s. Unlike await it does not fail on
        // timeout, so callers check the state themselves afterwards; the final idle runs whatever
        // the last round posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
    }
}
