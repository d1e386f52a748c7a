package com.gallaren.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.gallaren.messenger.ui.Splash.SplashActivity;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.core.ApiClientProvider;
import app.core.AppComponent;
import app.core.AppPrefs;
import app.core.UserInfoDao;
import stubs.ApiServer;

/**
 * The start command of the README: does the host's part and follows the program from its
 * launcher. It starts the API stand-in, binds paho's MqttService for the MQTT client, launches
 * SplashActivity, follows each activity and service the screens start, and saves each screen it
 * reaches as target/screens/NN-name.png. On a new install it registers the mobile number given as
 * -Dexample.mobile (default 09121234567) with the code the stand-in issues; the device id is
 * -Dexample.device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private int screens;

    @Test
    public void start() throws Exception {
        String mobile = System.getProperty("example.mobile", "09121234567");
        // The device's id (ANDROID_ID), which the host gives every app.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("example.device", "3f6a9c1e5b7d2048"));
        // The device's clock: the framework reads Robolectric's clock, which starts in 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ApiServer server = ApiServer.start(0);
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, server.baseUrl());
        try {
            bindServices();
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            save(activity, "splash");
            activity = follow(activity);
            save(activity, "phone");

            ((EditText) activity.findViewById(R.id.phoneInput)).setText(mobile);
            activity.findViewById(R.id.fabNext).performClick();
            Activity phone = activity;
            waitFor(phone, () -> phone.findViewById(R.id.otpInput) != null);
            save(activity, "otp");

            Activity auth = activity;
            String code = server.issuedCode(mobile);
            System.out.println("OTP from the stand-in: " + code);
            ((EditText) auth.findViewById(R.id.otpInput)).setText(code);
            auth.findViewById(R.id.nextButtonId).performClick();
            waitFor(auth, () -> shadowOf(auth).peekNextStartedActivity() != null);
            save(auth, "registered");
            startServices();
            activity = follow(auth);
            startServices();
            save(activity, "main");
            String passcode = System.getProperty("example.passcode");
            if (passcode != null) {
                passcode(activity, passcode, System.getProperty("example.unlock", passcode));
            }
        } finally {
            System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /**
     * Sets the passcode through the main screen's menu, starts the launcher again and types each
     * comma-separated attempt on the unlock screen it opens, until one opens the main screen or the
     * screen locks out.
     */
    private void passcode(Activity main, String passcode, String attempts) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_passcode);
        waitFor(main, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(0x7F09026F)).setText(passcode);
        ((EditText) dialog.findViewById(0x7F090270)).setText(passcode);
        save(dialog.getWindow().getDecorView(), "passcode");
        dialog.findViewById(R.id.submitButton).performClick();
        UserInfoDao users = AppComponent.instance.database.userInfoDao();
        waitFor(main, () -> !users.getLatestUserInfo().blockingFirst().getPassword().isEmpty());
        System.out.println("passcode set: " + ShadowToast.getTextOfLatestToast());

        Activity unlock = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // the unlock screen reads the stored passcode in the background
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        save(unlock, "unlock");
        for (String attempt : attempts.split(",")) {
            ((EditText) unlock.findViewById(R.id.passwordInputId)).setText(attempt);
            unlock.findViewById(R.id.loginButtonId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(unlock).peekNextStartedActivity() != null) {
                System.out.println("passcode " + attempt + ": unlocked");
                save(follow(unlock), "unlocked");
                return;
            }
            System.out.println("passcode " + attempt + ": refused" + (unlock.isFinishing()
                    ? ", locked out (appLoginFlag=" + AppPrefs.settingsPrefs.getInt("appLoginFlag", -1) + ")" : ""));
            save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "refused");
            if (unlock.isFinishing()) {
                return;
            }
        }
    }

    /** Starts the activity the given one started, as the host would. */
    private Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("started: " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Binds as the host would: MqttAndroidClient binds to paho's MqttService. */
    private void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent()));
    }

    /** Creates and starts each service the screens started. */
    private void startServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("service: " + intent.getComponent().getClassName());
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Runs the main looper until the condition holds (background requests finish meanwhile). */
    private boolean waitFor(Activity activity, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    private void save(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    private void save(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
