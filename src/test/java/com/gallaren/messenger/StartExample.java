package com.gallaren.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.messenger.ui.Splash.SplashActivity;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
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
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.core.ApiClientProvider;
import app.core.AppComponent;
import app.core.AppPrefs;
import app.core.HashUtil;
import app.core.MqttConnectionService;
import app.core.StringCipher;
import app.core.TagScreenTest;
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
            String search = System.getProperty("example.search");
            if (search != null) {
                search(activity, mobile, System.getProperty("example.pushes", PUSHES).split("\\|"),
                        System.getProperty("example.tag", "قبض"), search.split(":"));
            }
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

    /** Transaction texts the example pushes when -Dexample.pushes gives none: the last three get the tag. */
    private static final String PUSHES = "واریز 4,500 ریال 1403/01/15|برداشت 9,000 ریال 1403/01/12"
            + "|واریز 3,000 ریال 1403/02/10|واریز 2,000 ریال 1403/01/10";

    /**
     * Publishes the pushes as the server would (on the device's topic, encrypted with the message key
     * it handed at registration), tags the newest three on the tag screen with a new tag (created with
     * a colour the first time), shows the tag list, then searches from the main menu with the amount
     * and date range from:to:start:end and the tag, and prints the messages the results screen lists.
     */
    private void search(Activity main, String mobile, String[] pushes, String tagName, String[] range) throws Exception {
        String key = StringCipher.decrypt(AppComponent.instance.database.userInfoDao().getLatestUserInfo().blockingFirst().getKeyEnDe(),
                HashUtil.digest(mobile));
        MqttClient server = new MqttClient(System.getProperty("messenger.mqtt.uri", "tcp://127.0.0.1") + ":1883",
                "example-server", new MemoryPersistence());
        server.connect();
        RecyclerView messages = main.findViewById(R.id.rvMessages);
        int before = messages.getAdapter().getItemCount();
        for (int i = 0; i < pushes.length; i++) {
            server.publish(MqttConnectionService.getClientId(), ("{\"smsNo\":\"" + (700 + i) + "\",\"messagetype\":\"1\",\"description\":\""
                    + StringCipher.encrypt(pushes[i], key) + "\"}").getBytes(StandardCharsets.UTF_8), 1, false);
            int count = before + i + 1;
            waitFor(main, () -> messages.getAdapter().getItemCount() >= count);
        }
        server.disconnect();
        save(main, "pushed");

        for (int row = 0; row < Math.min(3, pushes.length); row++) {
            messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            messages.layout(0, 0, 480, 800);
            View message = messages.getLayoutManager().findViewByPosition(row);
            System.out.println("tagging: " + ((TextView) message.findViewById(R.id.message_text)).getText());
            message.findViewById(R.id.menu).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            Activity tags = start(open);
            ListView boxes = tags.findViewById(android.R.id.list);
            if (row == 0) {
                tags.findViewById(R.id.floatingActionButton6).performClick();
                Dialog add = ShadowDialog.getLatestDialog();
                ((EditText) add.findViewById(R.id.tag_desc_text)).setText(tagName);
                add.findViewById(R.id.color_button).performClick();
                TagScreenTest.findSwatch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0xFF4CAF50).performClick();
                save(add.getWindow().getDecorView(), "new-tag");
                add.findViewById(R.id.save_button).performClick();
            }
            waitFor(tags, () -> rowOf(boxes, tagName) >= 0);
            boxes.performItemClick(null, rowOf(boxes, tagName), 0);
            save(tags, "tag-screen");
            tags.onBackPressed();
            waitFor(tags, tags::isFinishing);
            shadowOf(main).receiveResult(open, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        }
        waitFor(main, () -> tagColour(messages, Math.min(3, pushes.length) - 1) == 0xFF4CAF50);
        save(main, "tagged");

        shadowOf(main).clickMenuItem(R.id.action_tags);
        Activity tagList = follow(main);
        waitFor(tagList, () -> ((ViewGroup) tagList.findViewById(R.id.tag_list)).getChildCount() > 0);
        save(tagList, "tag-list");

        shadowOf(main).clickMenuItem(R.id.action_search);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.search_first_amount)).setText(range[0]);
        ((EditText) main.findViewById(R.id.search_second_amount)).setText(range[1]);
        ((EditText) main.findViewById(R.id.search_start_date)).setText(range[2]);
        ((EditText) main.findViewById(R.id.search_end_date)).setText(range[3]);
        // A tap on the tag field's drawable opens the tag screen as a picker.
        View tagField = main.findViewById(R.id.search_tags);
        tagField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, tagField.getWidth() - 2, tagField.getHeight() / 2f, 0));
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity picker = start(pick);
        ListView boxes = picker.findViewById(android.R.id.list);
        waitFor(picker, () -> rowOf(boxes, tagName) >= 0);
        if (!((CheckBoxPreference) boxes.getAdapter().getItem(rowOf(boxes, tagName))).isChecked()) {
            boxes.performItemClick(null, rowOf(boxes, tagName), 0);
        }
        save(picker, "tag-picker");
        picker.onBackPressed();
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        save(main, "search-form");

        main.findViewById(R.id.search_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = main.findViewById(R.id.rvmessages);
        waitFor(main, () -> results.getAdapter().getItemCount() > 0 && main.getTitle().toString().contains("["));
        save(main, "search-results");
        System.out.println("search " + String.join(" ", range) + " tag " + tagName + ": " + main.getTitle());
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        for (int i = 0; i < results.getChildCount(); i++) {
            System.out.println("  found: " + ((TextView) results.getChildAt(i).findViewById(R.id.text_message_body)).getText());
        }
    }

    private static int tagColour(RecyclerView list, int row) {
        list.layout(0, 0, 480, 800);
        View view = list.getLayoutManager().findViewByPosition(row);
        return view != null && view.findViewById(R.id.tagColorView).getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) view.findViewById(R.id.tagColorView).getBackground()).getColor() : 0;
    }

    private static int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    /** Starts the activity the given one started, as the host would. */
    private Activity follow(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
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
