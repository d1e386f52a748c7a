/*
 * Feeds surveys to SurveyFragment through MqttCallbackHandler.messageArrived inside a Robolectric
 * MainActivity. It then checks the list, the unread badge, the survey notification, taps, long
 * presses and broadcast handling. Each survey is JSON from surveyJson, with its text encrypted
 * under MessagesFragmentTest.MESSAGE_KEY. Storage and notification happen off the main thread, so
 * every check polls with MessagesFragmentTest.await. Each test clears NotificationStore's static
 * instance and registers a user before building the activity. tearDown closes the database, drops
 * AppComponent.instance and clears the store again, so no test inherits the previous one's data
 * manager.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.messenger.R;
import com.gallaren.messenger.mqtt.MqttCallbackHandler;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** J27a: a survey pushed over MQTT shows in the Survey tab with the unread badge; a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class SurveyFragmentTest {

    /** The MQTT store keeps the data manager of its first use; each test starts it afresh. */
    static void resetStore() throws Exception {
        // The field is static, so set(null, null) clears it. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails at its first line.
        Field instance = NotificationStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A survey message as the server pushes it: description and choices under the message key. */
    static String surveyJson(String smsNo, String type, String question, String... options) throws Exception {
        // Only the question and each choice are encrypted. smsNo and questionType go into the JSON
        // as plain strings.
        String key = MessagesFragmentTest.MESSAGE_KEY;
        StringBuilder choices = new StringBuilder();
        for (String option : options) {
            // The first choice gets no leading comma, so options "a" and "b" give
            // "enc(a)","enc(b)". Each ciphertext is placed between quotes as it is, without JSON
            // escaping.
            choices.append(choices.length() == 0 ? "\"" : ",\"").append(StringCipher.encrypt(option, key)).append('"');
        }
        // messagetype "12" is the value these tests and StartExample send for surveys. The data
        // field is always empty here.
        return "{\"questionType\":\"" + type + "\",\"description\":\"" + StringCipher.encrypt(question, key)
                + "\",\"choices\":[" + choices + "],\"data\":\"\",\"messagetype\":\"12\",\"smsNo\":\"" + smsNo + "\"}";
    }

    /**
     * Runs after every test, including failed ones, so the next test never opens the same database
     * instance.
     */
    @After
    public void tearDown() throws Exception {
        // The database is closed before AppComponent.instance is nulled, because after that no
        // reference to it is left to close.
        AppComponent.instance.database.close();
        AppComponent.instance = null;
        resetStore();
    }

    @Test
    public void surveysPushedAtOnceAllShowInTheSurveyTabWithTheirBadgeAndATapOpensOne() throws Exception {
        // The store is also cleared at the start, so that a test run first by another class leaves
        // no data manager behind.
        resetStore();
        MessagesFragmentTest.registerUser();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity adds the survey tab under the fragment tag "tab3". With no surveys stored
        // yet, the badge starts GONE.
        SurveyFragment fragment = (SurveyFragment) activity.getSupportFragmentManager().findFragmentByTag("tab3");
        TextView badge = fragment.badgeText;
        assertEquals(View.GONE, badge.getVisibility());

        // Six at once, two of each question type: each one stored refreshes the tab again.
        for (int i = 1; i <= 6; i++) {
            // For i = 1..6, smsNo runs 901..906 and (i - 1) % 3 + 1 gives question types
            // 1,2,3,1,2,3. Each message gets a fresh handler with a null second argument.
            new MqttCallbackHandler(app, null).messageArrived("device", new MqttMessage(
                    surveyJson("90" + i, String.valueOf((i - 1) % 3 + 1), "پرسش " + i, "آبی", "سبز").getBytes(StandardCharsets.UTF_8)));
        }
        // each survey's notification is posted on its io thread after the row is stored
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All four conditions must hold at once: six rows, a visible badge reading "6", and a
        // notification with tag "payamresan_survey" and id 0. The notification comes last, because
        // it is posted from the io thread.
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 6 && "6".equals(badge.getText().toString())
                && badge.getVisibility() == View.VISIBLE && shadowOf(notifications).getNotification("payamresan_survey", 0) != null);

        // Each tap marks one read, so the badge counts down, and opens the survey screen with it;
        // the survey notification goes with the last unread survey.
        RecyclerView list = fragment.recyclerView;
        // The list is measured and laid out again on every pass, because each tap changes a row's
        // read state and the adapter rebinds. Without this, findViewByPosition can return null.
        for (int position = 0; position < 6; position++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            View row = list.getLayoutManager().findViewByPosition(position);
            // The tapped survey is captured before the tap, because the tap refreshes the
            // adapter's items.
            SurveyData tapped = fragment.adapter.items.get(position);
            long down = SystemClock.uptimeMillis();
            // DOWN and UP at the same point, 50 ms apart and 10 px below the row's top, make a tap
            // rather than a long press.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
            // Advancing the looper 500 ms lets the gesture detection finish, so the click and the
            // activity start have happened before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            // After the tap at position p, 5 - p surveys remain unread: "5" after the first tap,
            // "0" after the sixth. At "0" the badge hides instead of showing a number.
            String unread = String.valueOf(5 - position);
            MessagesFragmentTest.await(() -> unread.equals("0") ? badge.getVisibility() == View.GONE : unread.equals(badge.getText().toString()));
            // The tapped row must be stored with wasread "1", looked up by its questionId as
            // smsNo.
            assertEquals("1", AppComponent.instance.database.pushSurveyDao().getBySmsno(tapped.questionId).get(0).getWasread());
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own tap.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
            SurveyData data = (SurveyData) started.getSerializableExtra("data");
            assertEquals(tapped.questionId, data.questionId);
            // The survey screen is built from the exact intent, to show that the serialized
            // SurveyData carries the question text of the row.
            SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, started).setup().get();
            assertEquals(tapped.message.text, survey.questionText.getText().toString());
        }
        // The notification is gone only after the sixth tap has read the last unread survey.
        assertNull(shadowOf(notifications).getNotification("payamresan_survey", 0));
    }

    /** The survey tab hears each broadcast once from its first resume on, and releases the receiver with its view. */
    @Test
    public void theSurveyReceiverHearsEachBroadcastOnceWhileTheViewLivesAndIsReleasedWithIt() throws Exception {
        // Same setup as the first test, but the controller is kept so the activity can be paused,
        // resumed and destroyed.
        resetStore();
        MessagesFragmentTest.registerUser();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setPackage makes the broadcast explicit to this app, so it reaches the receiver the tab
        // registers.
        Intent survey = new Intent("com.gallaren.messenger.DISPLAY_SURVEYMESSAGE").setPackage(app.getPackageName())
                .putExtra("message", "مشخصات شما ثبت شد");

        // Two rounds, each followed by a pause and resume. If resuming registered a second
        // receiver without dropping the first, the second round would show two toasts.
        for (int resumes = 0; resumes < 2; resumes++) {
            // Resets the toast count, so the assertion below counts only this round's toast.
            ShadowToast.reset();
            app.sendBroadcast(survey);
            // Idling the main looper delivers the broadcast and runs the receiver before the count
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            controller.pause().resume();
        }
        // Destroying the activity destroys the fragment's view. After that, no receiver may match
        // the survey intent.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(survey));
    }

    /** Each broadcast reloads the tab in place of the earlier load, so a later change refreshes the list once. */
    @Test
    public void eachReloadReplacesTheEarlierOneSoALaterChangeRefreshesTheListOnce() throws Exception {
        resetStore();
        MessagesFragmentTest.registerUser();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SurveyFragment fragment = (SurveyFragment) activity.getSupportFragmentManager().findFragmentByTag("tab3");
        // One survey, smsNo 901, gives the list a row whose read state can change later.
        new MqttCallbackHandler(app, null).messageArrived("device", new MqttMessage(
                surveyJson("901", "1", "پرسش", "آبی", "سبز").getBytes(StandardCharsets.UTF_8)));
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 1);
        // Three broadcasts with an empty message each start a reload of the tab, one after
        // another.
        for (int i = 0; i < 3; i++) {
            app.sendBroadcast(new Intent("com.gallaren.messenger.DISPLAY_SURVEYMESSAGE").setPackage(app.getPackageName()).putExtra("message", ""));
        }
        // settle lets all three reloads finish before the observer is registered, so their own
        // updates are not counted.
        OtherMessageFragmentTest.settle();
        // A one-element array lets the anonymous observer change the count.
        int[] replaced = {0};
        fragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                replaced[0]++;
            }
        });

        // a change of the table that sends no broadcast, as a tap marking the survey read
        PushSurveyDao surveys = AppComponent.instance.database.pushSurveyDao();
        // markRead takes the row's database id as a string, not the smsNo. It changes the table
        // without sending any broadcast.
        surveys.markRead(String.valueOf(surveys.getBySmsno("901").get(0).getId()));
        // Waits for the first refresh, then settles so that any late refresh from an earlier
        // reload still delivering would also be counted.
        MessagesFragmentTest.await(() -> replaced[0] > 0);
        OtherMessageFragmentTest.settle();
        // Exactly one onChanged: a count above 1 would mean an earlier reload was still updating
        // the list.
        assertEquals(1, replaced[0]);
    }

    /** A touch as the list's gesture detector receives it, at a height in the list; long = held. */
    private static void touch(RecyclerView list, float y, boolean longPress) {
        // DOWN at x = 10 and the given height. The looper is held 1000 ms for a long press or 50
        // ms for a tap.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 50));
        // The UP event reads the clock again, so its time includes the hold that idleFor advanced.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        // A further 500 ms lets any pending tap or long-press handling run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A long press on empty space below the rows must not start selection. In selection mode, a
     * tap there must not change the selection.
     */
    @Test
    public void aLongPressOrATapBelowTheRowsSelectsNoSurvey() throws Exception {
        resetStore();
        MessagesFragmentTest.registerUser();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SurveyFragment fragment = (SurveyFragment) activity.getSupportFragmentManager().findFragmentByTag("tab3");
        new MqttCallbackHandler(app, null).messageArrived("device", new MqttMessage(
                surveyJson("901", "1", "پرسش", "آبی", "سبز").getBytes(StandardCharsets.UTF_8)));
        // Waits for both the row and the badge, so the later badge-hidden check starts from "1".
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 1 && "1".equals(fragment.badgeText.getText().toString()));
        RecyclerView list = fragment.recyclerView;
        // Lays the list out at 480 by 800, so row 0 has real top and bottom coordinates.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);

        // 50 px below the only row's bottom there is no row, so the long press selects nothing and
        // opens no action mode.
        touch(list, row.getBottom() + 50, true);
        assertNull(fragment.actionMode);
        assertEquals(0, fragment.adapter.selectedItems.size());

        // in selection mode a tap below the rows leaves the selection as it was
        touch(list, row.getTop() + 10, true);
        // A long press on the row itself starts the action mode.
        assertNotNull(fragment.actionMode);
        // In selection mode, the tap below the rows leaves exactly one selected key, position 0.
        touch(list, row.getBottom() + 50, false);
        assertEquals(1, fragment.adapter.selectedItems.size());
        assertEquals(0, fragment.adapter.selectedItems.keyAt(0));
        String questionId = fragment.adapter.items.get(0).questionId;
        // The menu callback is called directly with the mark-read item. It must close the action
        // mode, hide the badge and store the survey as read.
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_mark_read));
        assertNull(fragment.actionMode);
        MessagesFragmentTest.await(() -> fragment.badgeText.getVisibility() == View.GONE);
        assertEquals("1", AppComponent.instance.database.pushSurveyDao().getBySmsno(questionId).get(0).getWasread());
    }
}
