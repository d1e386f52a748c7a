/*
 * Runs a survey from storage to the server and back into a locked view. Setup clears the shared
 * NotificationStore, starts an API stub and writes a user row whose message key is encrypted with
 * the phone hash. It also registers the device with the stub. The open helper stores a pushed
 * survey as the MQTT pipeline would and reads it back through SurveyViewModel. It then launches
 * SurveyActivity with that record, so every check runs on data that went through storage. Answers
 * are checked both in the stub, keyed by device id and survey number, and in the local database.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.data.local.database.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubs.ApiServer;

/** J27b: a survey is answered by checkboxes or text, sent to the server, kept and shown locked. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    private ApiServer server;
    private Application app;
    private String key;

    @Before
    public void setUp() throws Exception {
        // The store's state is shared and carries over between tests, so it is reset before and
        // again after each one.
        SurveyFragmentTest.resetStore();
        server = ApiServer.start(0);
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppComponent.instance = new AppComponent(app);
        // Surveys are stored encrypted under this message key, and SurveyViewModel must decrypt
        // them with it.
        key = MessagesFragmentTest.MESSAGE_KEY;
        String userHash = HashUtil.hash(MessagesFragmentTest.PHONE);
        UserInfo user = new UserInfo();
        user.setPhonenumber(MessagesFragmentTest.PHONE);
        user.setPassword("");
        user.setKeyEnDe(StringCipher.encrypt(key, userHash));
        user.setOtpCode(StringCipher.encrypt("123456", userHash));
        // The key is stored encrypted under the phone hash, the same way a registered user's row
        // holds it.
        AppComponent.instance.database.userInfoDao().insert(user);
        // This device registered with the server earlier.
        server.devices.put(AppComponent.instance.device.getDeviceId(), new JsonObject());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY);
        server.stop();
        AppComponent.instance.database.close();
        AppComponent.instance = null;
        SurveyFragmentTest.resetStore();
    }

    /** Stores a pushed survey as the MQTT pipeline does and opens it as the Survey tab does. */
    private SurveyActivity open(String smsNo, String type, String question, String... options) throws Exception {
        NotificationStore store = NotificationStore.getInstance(app);
        // Parsing does not fill rawJson, so the same JSON is also set on it explicitly.
        SurveyData pushed = new Gson().fromJson(SurveyFragmentTest.surveyJson(smsNo, type, question, options), SurveyData.class);
        pushed.rawJson = SurveyFragmentTest.surveyJson(smsNo, type, question, options);
        // The survey is stored only if its number is not yet in the database, so reopening reuses
        // the row that already holds the answer.
        if (AppComponent.instance.database.pushSurveyDao().getBySmsno(smsNo).isEmpty()) {
            store.storeSurvey(pushed, key);
        }
        SurveyData data = null;
        // Only the first emission of the view model is read. If no survey has the given number,
        // data stays null and the activity gets a null extra.
        for (SurveyData survey : new SurveyViewModel(app).getMessages().blockingFirst()) {
            if (survey.questionId.equals(smsNo)) {
                data = survey;
            }
        }
        return Robolectric.buildActivity(SurveyActivity.class, new Intent(app, SurveyActivity.class).putExtra("data", data))
                .setup().get();
    }

    private static String dialogText() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    @Test
    public void answersGoToTheServerWhichKeepsThemAndTheServerCodesGiveTheirOwnResults() throws Exception {
        // Checkboxes: two of three checked and sent; "1" stores the answer and closes the screen.
        SurveyActivity activity = open("801", "1", "کدام رنگ‌ها؟", "آبی", "سبز", "قرمز");
        assertEquals(3, activity.checkBoxes.size());
        activity.checkBoxes.get(0).performClick();
        activity.checkBoxes.get(2).performClick();
        activity.findViewById(com.gallaren.messenger.R.id.submit_button).performClick();
        // The checked first and third labels are stored joined by "; " under the survey's row id,
        // which is looked up again by number. The wait ends when that text appears.
        MessagesFragmentTest.await(() -> "آبی; قرمز".equals(
                AppComponent.instance.database.pushSurveyDao().getAnswers(
                        AppComponent.instance.database.pushSurveyDao().getBySmsno("801").get(0).getId() + "")
                        .blockingFirst().get(0)));
        // The stub keeps answers under the device id and survey number joined by a slash.
        assertEquals("آبی; قرمز", server.surveyAnswers.get(AppComponent.instance.device.getDeviceId() + "/801"));
        assertTrue(activity.isFinishing());

        // Opened again, the survey shows its answer locked.
        SurveyActivity again = open("801", "1", "کدام رنگ‌ها؟", "آبی", "سبز", "قرمز");
        // Once answered, the submit button and every checkbox are disabled, and the checked state
        // matches the stored answer.
        assertFalse(again.findViewById(com.gallaren.messenger.R.id.submit_button).isEnabled());
        for (CheckBox box : again.checkBoxes) {
            assertFalse(box.isEnabled());
        }
        assertTrue(again.checkBoxes.get(0).isChecked());
        assertFalse(again.checkBoxes.get(1).isChecked());
        assertTrue(again.checkBoxes.get(2).isChecked());

        // Text: "1016" for characters the server refuses, "1028" on a closed day, "-1" without a
        // server; each keeps the screen open and stores nothing.
        SurveyActivity text = open("802", "3", "پیشنهاد شما؟");
        assertEquals(View.VISIBLE, text.answerEditText.getVisibility());
        text.answerEditText.setText("<b>خوب</b>");
        text.findViewById(com.gallaren.messenger.R.id.submit_button).performClick();
        // Markup in the answer makes the stub refuse it, and the dialog's content text holds the
        // refusal phrase.
        MessagesFragmentTest.await(() -> dialogText() != null && dialogText().contains("غیر مجاز"));

        // Adding today to the closed days makes the stub answer the next, clean submission with
        // its closed-day code.
        server.surveyClosedDays.add(LocalDate.now());
        text.answerEditText.setText("خوب");
        text.findViewById(com.gallaren.messenger.R.id.submit_button).performClick();
        MessagesFragmentTest.await(() -> dialogText() != null && dialogText().contains("روز جاری"));

        // With the stub stopped, the request cannot connect and the screen shows a toast instead
        // of a dialog.
        server.stop();
        text.findViewById(com.gallaren.messenger.R.id.submit_button).performClick();
        MessagesFragmentTest.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("ارتباط با سرور"));
        assertFalse(text.isFinishing());
        assertNull(server.surveyAnswers.get(AppComponent.instance.device.getDeviceId() + "/802"));
        // After all three failures the screen is still open and nothing is stored, either in the
        // stub or on the row.
        assertNull(AppComponent.instance.database.pushSurveyDao().getBySmsno("802").get(0).getAnswers());
    }
}
