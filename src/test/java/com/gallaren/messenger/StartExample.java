/*
 * Runs the app end to end in Robolectric with native graphics and prints each step. It starts the
 * local ApiServer, points ApiClientProvider at it through a system property, binds MqttService,
 * then walks from the splash screen through the phone number, OTP and main screens. Robolectric
 * only records started activities and services, so follow, start and startServices build them by
 * hand. Background work is waited on by waitFor, which idles the main looper and sleeps. Optional
 * scenarios run only when example.search, example.media, example.surveys or example.passcode is
 * set, and each saved screen takes the next number from the field screens.
 */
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
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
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

    /**
     * Counts saved screens, giving each file a two-digit prefix in the order the screens were
     * reached.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // The number typed on the phone screen. The same number is later used to ask the server
        // for its code and to derive the message key.
        String mobile = System.getProperty("example.mobile", "09121234567");
        // The device's id (ANDROID_ID), which the host gives every app.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("example.device", "3f6a9c1e5b7d2048"));
        // The device's clock: the framework reads Robolectric's clock, which starts in 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Port 0 lets the system choose a free port, which baseUrl then carries.
        ApiServer server = ApiServer.start(0);
        // Set before any screen starts, so the first API client built already uses the local
        // server. It is cleared in finally, so later tests do not see it.
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, server.baseUrl());
        try {
            // Binding is set up before the splash screen, so any MQTT client bind from then on
            // reaches the service.
            bindServices();
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            save(activity, "splash");
            // The splash screen's started activity is the phone-number screen.
            activity = follow(activity);
            save(activity, "phone");

            ((EditText) activity.findViewById(R.id.phoneInput)).setText(mobile);
            activity.findViewById(R.id.fabNext).performClick();
            // Copied into an effectively final variable, so the lambda can read it.
            Activity phone = activity;
            waitFor(phone, () -> phone.findViewById(R.id.otpInput) != null);
            save(activity, "otp");

            Activity auth = activity;
            // The OTP is read from the server for this mobile number rather than from an SMS.
            String code = server.issuedCode(mobile);
            System.out.println("OTP from the stand-in: " + code);
            ((EditText) auth.findViewById(R.id.otpInput)).setText(code);
            auth.findViewById(R.id.nextButtonId).performClick();
            // Registration has finished once the OTP screen starts its next activity.
            waitFor(auth, () -> shadowOf(auth).peekNextStartedActivity() != null);
            save(auth, "registered");
            // Services started during registration are created first. After the main screen
            // starts, the queue is drained again for services it started.
            startServices();
            activity = follow(auth);
            startServices();
            save(activity, "main");
            // The search scenario runs only when example.search is set, as from:to:start:end.
            // Pushes and tag name fall back to PUSHES and the default tag.
            String search = System.getProperty("example.search");
            if (search != null) {
                search(activity, mobile, System.getProperty("example.pushes", PUSHES).split("\\|"),
                        System.getProperty("example.tag", "قبض"), search.split(":"));
            }
            if (System.getProperty("example.media") != null) {
                media(activity, mobile, server);
            }
            if (System.getProperty("example.surveys") != null) {
                surveys(activity, mobile, server);
            }
            String passcode = System.getProperty("example.passcode");
            if (passcode != null) {
                passcode(activity, passcode, System.getProperty("example.unlock", passcode));
            }
        } finally {
            // Runs even when a step throws, so the property and the server never outlive the test.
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
        // The passcode dialog is opened from the main screen's menu item.
        shadowOf(main).clickMenuItem(R.id.action_passcode);
        waitFor(main, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Both passcode fields get the same value, so the entry and its repeat match.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(0x7F09026F)).setText(passcode);
        ((EditText) dialog.findViewById(0x7F090270)).setText(passcode);
        save(dialog.getWindow().getDecorView(), "passcode");
        dialog.findViewById(R.id.submitButton).performClick();
        UserInfoDao users = AppComponent.instance.database.userInfoDao();
        // Success is measured in the database: the latest user's password must stop being empty.
        waitFor(main, () -> !users.getLatestUserInfo().blockingFirst().getPassword().isEmpty());
        System.out.println("passcode set: " + ShadowToast.getTextOfLatestToast());

        // A new launch of the splash screen, followed to the screen it starts, which is expected
        // to be the unlock screen.
        Activity unlock = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // the unlock screen reads the stored passcode in the background
        idleFor(1000);
        save(unlock, "unlock");
        // Attempts come comma-separated. With no example.unlock, the only attempt is the passcode
        // itself.
        for (String attempt : attempts.split(",")) {
            ((EditText) unlock.findViewById(R.id.passwordInputId)).setText(attempt);
            unlock.findViewById(R.id.loginButtonId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A started activity means the attempt was accepted, so that screen is followed and
            // the loop ends.
            if (shadowOf(unlock).peekNextStartedActivity() != null) {
                System.out.println("passcode " + attempt + ": unlocked");
                save(follow(unlock), "unlocked");
                return;
            }
            // A finishing unlock screen means lock-out. appLoginFlag is printed, or -1 when it is
            // not set.
            System.out.println("passcode " + attempt + ": refused" + (unlock.isFinishing()
                    ? ", locked out (appLoginFlag=" + AppPrefs.settingsPrefs.getInt("appLoginFlag", -1) + ")" : ""));
            // The latest dialog is saved as the refusal screen; the loop continues only while the
            // screen stays open.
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
        // All pushes are encrypted with the key as the server side knows it.
        String key = messageKey(mobile);
        RecyclerView messages = main.findViewById(R.id.rvMessages);
        // The list may already hold rows, so expected counts are taken relative to this number.
        int before = messages.getAdapter().getItemCount();
        for (int i = 0; i < pushes.length; i++) {
            // smsNo runs from 700. Waiting for count before + i + 1 after each publish keeps the
            // pushes stored one at a time in order.
            publish("{\"smsNo\":\"" + (700 + i) + "\",\"messagetype\":\"1\",\"description\":\"" + StringCipher.encrypt(pushes[i], key) + "\"}");
            int count = before + i + 1;
            waitFor(main, () -> messages.getAdapter().getItemCount() >= count);
        }
        save(main, "pushed");

        // Rows 0, 1 and 2 of the list are tagged, or fewer when there are fewer pushes.
        for (int row = 0; row < Math.min(3, pushes.length); row++) {
            // Laid out again on every pass, because the result of the previous pass rebuilds the
            // rows.
            layOut(messages);
            View message = messages.getLayoutManager().findViewByPosition(row);
            System.out.println("tagging: " + ((TextView) message.findViewById(R.id.message_text)).getText());
            message.findViewById(R.id.menu).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            // The tag screen is started from the exact intent, so the same intent can be matched
            // in receiveResult.
            Activity tags = start(open);
            ListView boxes = tags.findViewById(android.R.id.list);
            // Only the first pass creates the tag, with the colour 0xFF4CAF50. Later passes only
            // check it.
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
            // The click toggles the box, and each message's box is taken to start unchecked.
            boxes.performItemClick(null, rowOf(boxes, tagName), 0);
            save(tags, "tag-screen");
            tags.onBackPressed();
            waitFor(tags, tags::isFinishing);
            // The tag screen's result is handed back by hand, as the host would return it to the
            // main screen.
            shadowOf(main).receiveResult(open, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        }
        // Done when the last tagged row shows the tag colour; tagColour returns 0 until then.
        waitFor(main, () -> tagColour(messages, Math.min(3, pushes.length) - 1) == 0xFF4CAF50);
        save(main, "tagged");

        shadowOf(main).clickMenuItem(R.id.action_tags);
        Activity tagList = follow(main);
        waitFor(tagList, () -> ((ViewGroup) tagList.findViewById(R.id.tag_list)).getChildCount() > 0);
        save(tagList, "tag-list");

        // The search form opens inside the main screen, so its fields are found on main.
        shadowOf(main).clickMenuItem(R.id.action_search);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.search_first_amount)).setText(range[0]);
        ((EditText) main.findViewById(R.id.search_second_amount)).setText(range[1]);
        ((EditText) main.findViewById(R.id.search_start_date)).setText(range[2]);
        ((EditText) main.findViewById(R.id.search_end_date)).setText(range[3]);
        // A tap on the tag field's drawable opens the tag screen as a picker.
        View tagField = main.findViewById(R.id.search_tags);
        // Only an ACTION_UP is sent, at x = width - 2 and half height, which is where the field's
        // end drawable sits.
        tagField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, tagField.getWidth() - 2, tagField.getHeight() / 2f, 0));
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity picker = start(pick);
        ListView boxes = picker.findViewById(android.R.id.list);
        waitFor(picker, () -> rowOf(boxes, tagName) >= 0);
        // Clicks only an unchecked box, because a click on a checked one would clear it.
        if (!((CheckBoxPreference) boxes.getAdapter().getItem(rowOf(boxes, tagName))).isChecked()) {
            boxes.performItemClick(null, rowOf(boxes, tagName), 0);
        }
        save(picker, "tag-picker");
        picker.onBackPressed();
        // The picker's result is returned by hand, so the search form receives the chosen tag.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        save(main, "search-form");

        main.findViewById(R.id.search_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = main.findViewById(R.id.rvmessages);
        // Waits for results and for a title containing "[", which the results screen sets once it
        // has its summary.
        waitFor(main, () -> results.getAdapter().getItemCount() > 0 && main.getTitle().toString().contains("["));
        save(main, "search-results");
        System.out.println("search " + String.join(" ", range) + " tag " + tagName + ": " + main.getTitle());
        layOut(results);
        // Prints only the rows laid out as children, so a long result list is cut to what fits on
        // screen.
        for (int i = 0; i < results.getChildCount(); i++) {
            System.out.println("  found: " + ((TextView) results.getChildAt(i).findViewById(R.id.text_message_body)).getText());
        }

        // Back on the tabs, two more pushes and a settings change (SMS off) reach the tab only.
        main.onBackPressed(); // the results close
        main.onBackPressed(); // the search form closes
        shadowOf(Looper.getMainLooper()).idle();
        // The count after returning to the tabs. The two pushes below must raise it by exactly
        // two.
        int shown = messages.getAdapter().getItemCount();
        for (int i = 1; i <= 2; i++) {
            publish("{\"smsNo\":\"" + (720 + i) + "\",\"messagetype\":\"1\",\"description\":\""
                    + StringCipher.encrypt("واریز " + i + ",000 ریال 1403/03/0" + i, key) + "\"}");
        }
        // Waits for both new pushes to reach the message tab.
        waitFor(main, () -> messages.getAdapter().getItemCount() == shown + 2);
        // the device's default notification sound, which the settings screen names
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the person grants the storage and phone permissions that the settings screen asks for
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        // Opens the settings screen from the menu, after its sound and permissions are prepared.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = follow(main);
        idleFor(1000);
        // The settings screen holds a framework PreferenceFragment, so it is read through
        // getFragmentManager.
        PreferenceFragment preferences = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        ((SwitchPreference) preferences.findPreference(settings.getString(R.string.smsNotif))).performClick(preferences.getPreferenceScreen());
        // Back must finish the settings screen. The toast it leaves is printed.
        settings.onBackPressed();
        waitFor(settings, settings::isFinishing);
        System.out.println("settings: " + ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        save(main, "after-search");
        // The bulk-actions bar is shown on the message tab after all of these changes.
        bulkActions(main, messages, "message-actions");
        System.out.println("after the search the message tab lists " + messages.getAdapter().getItemCount() + " messages");
    }

    /**
     * Pushes six surveys at once, two of each question type (1 checkboxes, 2 radio buttons, 3 text),
     * shows the Survey tab and opens each survey from it. It answers the first of each type in the
     * list; the first text answer holds markup (1016), the second comes on a day the server has
     * closed (1028). Each answered survey is opened again, and the last row is sent with the server
     * down.
     */
    private void surveys(Activity main, String mobile, ApiServer api) throws Exception {
        // The same key as in search, so each survey decrypts on the device.
        String key = messageKey(mobile);
        String[] surveys = new String[6];
        // smsNo 901..906 with question types 1,2,3,1,2,3. Each question's last character is its
        // type, which is read back later.
        for (int i = 1; i <= 6; i++) {
            String type = String.valueOf((i - 1) % 3 + 1);
            surveys[i - 1] = "{\"smsNo\":\"" + (900 + i) + "\",\"messagetype\":\"12\",\"questionType\":\"" + type
                    + "\",\"description\":\"" + StringCipher.encrypt("پرسش " + i + " از نوع " + type, key) + "\",\"choices\":[\""
                    + StringCipher.encrypt("آبی", key) + "\",\"" + StringCipher.encrypt("سبز", key) + "\"],\"data\":\"\"}";
        }
        // One connection publishes all six, so they arrive back to back.
        publish(surveys);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The Survey tab is the fourth tab, index 3. Its badge lives in the tab's custom view.
        tabs.getTabAt(3).select();
        RecyclerView list = main.findViewById(R.id.survey_recycler_view);
        TextView badge = tabs.getTabAt(3).getCustomView().findViewById(R.id.badgeText);
        waitFor(main, () -> list.getAdapter().getItemCount() == 6 && "6".equals(badge.getText().toString()));
        System.out.println("survey tab: " + list.getAdapter().getItemCount() + " surveys, badge " + badge.getText());
        save(main, "surveys");
        bulkActions(main, list, "survey-actions");
        // The server keys answers by device/smsNo, so the device id is needed to print the answer
        // it received.
        String device = AppComponent.instance.device.getDeviceId();
        // add returns true only for the first survey of each type, which marks which row gets
        // answered.
        java.util.Set<String> answeredTypes = new java.util.HashSet<>();
        for (int row = 0; row < 6; row++) {
            Activity survey = openSurvey(main, list, row);
            String question = ((TextView) survey.findViewById(R.id.question_title)).getText().toString();
            // smsNo is 900 plus the number in the question's second word, and the type is its last
            // character: question 4 gives smsNo 904 and type "1".
            String smsNo = String.valueOf(900 + Integer.parseInt(question.split(" ")[1]));
            String type = question.substring(question.length() - 1);
            System.out.println("opened " + smsNo + ": " + question);
            save(survey, "survey-" + smsNo);
            // The sixth row is answered after the server stops, which ends with a toast rather
            // than a finished screen.
            if (row == 5) {
                api.stop();
                answer(survey, "خوب");
                System.out.println("  server down: " + ShadowToast.getTextOfLatestToast());
            } else if (answeredTypes.add(type)) {
                // A text survey first gets a markup answer, then an answer on a day the server
                // marks closed. Only after both does it get a valid answer.
                if (type.equals("3")) {
                    answer(survey, "<b>خوب</b>");
                    System.out.println("  markup: " + ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
                    api.surveyClosedDays.add(java.time.LocalDate.now());
                    answer(survey, "خوب");
                    System.out.println("  closed day: " + ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()
                            + " (tbl_ps has " + AppComponent.instance.database.pushSurveyDao().getBySmsno(smsNo).get(0).getAnswers() + ")");
                    // Closed days are cleared, so later surveys are accepted again.
                    api.surveyClosedDays.clear();
                }
                answer(survey, "خوب");
                // A valid answer finishes the survey screen.
                waitFor(survey, survey::isFinishing);
                System.out.println("  answered: server has " + api.surveyAnswers.get(device + "/" + smsNo) + ", tbl_ps has "
                        + AppComponent.instance.database.pushSurveyDao().getBySmsno(smsNo).get(0).getAnswers());
                // Each answered survey is opened again from its row, to report whether submit is
                // locked.
                Activity again = openSurvey(main, list, row);
                System.out.println("  opened again, submit " + (again.findViewById(R.id.submit_button).isEnabled() ? "enabled" : "locked"));
                save(again, "survey-" + smsNo + "-answered");
            }
        }
        // Prints the badge text, or "hidden" when every survey has been read.
        System.out.println("survey badge: " + (badge.getVisibility() == View.VISIBLE ? badge.getText() : "hidden"));
    }

    /** Answers the survey screen by its question type: the first checkbox, the second radio button or the text. */
    private void answer(Activity survey, String text) throws Exception {
        // Exactly one answer area is expected to be visible: checkboxes, then radios, otherwise
        // the text field.
        ViewGroup boxes = survey.findViewById(R.id.checkbox_container);
        ViewGroup radios = survey.findViewById(R.id.radio_group);
        if (boxes.getVisibility() == View.VISIBLE) {
            boxes.getChildAt(0).performClick();
        } else if (radios.getVisibility() == View.VISIBLE) {
            // Child 1 picks the second radio button.
            radios.getChildAt(1).performClick();
        } else {
            ((EditText) survey.findViewById(R.id.edit_text_answer)).setText(text);
        }
        // Dialogs and toasts are reset before submit, so the wait sees only this submit's outcome.
        ShadowDialog.reset();
        ShadowToast.reset();
        survey.findViewById(R.id.submit_button).performClick();
        // Stops on a finished screen, a toast, or a SweetAlertDialog that is no longer the
        // progress spinner.
        waitFor(survey, () -> survey.isFinishing() || ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() != SweetAlertDialog.PROGRESS_TYPE);
    }

    /** Taps the row of the survey list and follows the survey screen it opens. */
    private Activity openSurvey(Activity main, RecyclerView list, int row) throws Exception {
        // A short tap on the row, after which the started survey screen is followed.
        touch(list, row, false);
        return follow(main);
    }

    /** A finger on a row of the list: a tap, or held for a long press. */
    private static void touch(RecyclerView list, int row, boolean longPress) {
        // Laid out first, so the row at the position is bound and its top is current.
        layOut(list);
        View view = list.getLayoutManager().findViewByPosition(row);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, view.getTop() + 10, 0));
        // Held 1000 ms for a long press, 50 ms for a tap. The final 500 ms lets the resulting
        // action run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(longPress ? 1000 : 50));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, view.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Long-presses the first row, saves the bulk actions bar it shows and closes it with Back. */
    private void bulkActions(Activity main, RecyclerView list, String name) throws Exception {
        // The long press on row 0 starts selection, whose bar is then saved.
        touch(list, 0, true);
        save(main, name);
        // Back is sent as a key down and up pair through the decor view, which closes the
        // selection bar.
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pushes an image message whose picture the API stand-in serves, shows the Media tab with it and
     * its bulk actions.
     */
    private void media(Activity main, String mobile, ApiServer api) throws Exception {
        // A 64-pixel square of one colour, served as a PNG by the API server under photo.png.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2196F3);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        api.media.put("photo.png", png.toByteArray());
        // messagetype 0 with an image URL pointing at the local server. The description is
        // encrypted like a text push.
        publish("{\"smsNo\":\"950\",\"messagetype\":\"0\",\"image\":\"" + api.mediaUrl("photo.png")
                + "\",\"description\":\"" + StringCipher.encrypt("عکس روز", messageKey(mobile)) + "\"}");
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The Media tab is index 2. The printed path is where the file was stored for smsNo 950.
        tabs.getTabAt(2).select();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(main, () -> list.getAdapter().getItemCount() == 1);
        System.out.println("media tab: " + list.getAdapter().getItemCount() + " file, kept at "
                + AppComponent.instance.database.fileDao().getFilesBySmsNo("950").get(0).getPath());
        save(main, "media");
        bulkActions(main, list, "media-actions");
    }

    /** The message key the server handed at registration, as the server's side knows it. */
    private static String messageKey(String mobile) {
        // The stored keyEnDe is decrypted with the digest of the mobile number, giving the plain
        // message key.
        return StringCipher.decrypt(AppComponent.instance.database.userInfoDao().getLatestUserInfo().blockingFirst().getKeyEnDe(),
                HashUtil.digest(mobile));
    }

    /** Publishes each message on the device's topic, as the server's side of the broker. */
    private static void publish(String... messages) throws Exception {
        MqttClient server = new MqttClient(System.getProperty("messenger.mqtt.uri", "tcp://127.0.0.1") + ":1883",
                "example-server", new MemoryPersistence());
        server.connect();
        for (String message : messages) {
            // The topic is the device's client id. Messages go with QoS 1 and are not retained.
            server.publish(MqttConnectionService.getClientId(), message.getBytes(StandardCharsets.UTF_8), 1, false);
        }
        server.disconnect();
    }

    private static void idleFor(long millis) throws InterruptedException {
        // One round per 50 ms: 1000 gives 20 rounds of idle and real sleep, so background threads
        // progress as well.
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static int tagColour(RecyclerView list, int row) {
        layOut(list);
        View view = list.getLayoutManager().findViewByPosition(row);
        // Returns 0 when the row is not bound or its colour view has no ColorDrawable, so a
        // caller's wait keeps polling.
        return view != null && view.findViewById(R.id.tagColorView).getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) view.findViewById(R.id.tagColorView).getBackground()).getColor() : 0;
    }

    /** Lays the list out again where the screen put it, so each row it shows is bound. */
    private static void layOut(RecyclerView list) {
        // Uses the list's current size and position. A list with zero height still binds no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * Matches preference titles by their string form. Returns -1 when no row has the title.
     */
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
        // getNextStartedActivity removes the intent. When nothing was started, start fails on the
        // null intent.
        return start(shadowOf(from).getNextStartedActivity());
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("started: " + intent.getComponent().getClassName());
        // The class is loaded by name from the intent's component and must be an Activity
        // subclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Binds as the host would: MqttAndroidClient binds to paho's MqttService. */
    private void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created once, and its binder is registered for the component, so a
        // bindService call from the app receives it.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent()));
    }

    /** Creates and starts each service the screens started. */
    private void startServices() throws ClassNotFoundException {
        Intent intent;
        // Drains the recorded starts. Each service is created and given one start command with
        // flags 0 and startId 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("service: " + intent.getComponent().getClassName());
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Runs the main looper until the condition holds (background requests finish meanwhile). */
    private boolean waitFor(Activity activity, BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s. The condition is checked again after a final
        // idle and returned.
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
        // createBitmap throws when the view has zero width or height, so only laid-out views can
        // be saved.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // ++screens numbers the files in order, for example 03-otp.png for the third screen.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
