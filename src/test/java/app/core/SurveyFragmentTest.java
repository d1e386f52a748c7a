package app.core;

import static org.junit.Assert.assertEquals;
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

import com.gallaren.messenger.mqtt.MqttCallbackHandler;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** J27a: a survey pushed over MQTT shows in the Survey tab with the unread badge; a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class SurveyFragmentTest {

    /** The MQTT store keeps the data manager of its first use; each test starts it afresh. */
    static void resetStore() throws Exception {
        Field instance = NotificationStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A survey message as the server pushes it: description and choices under the message key. */
    static String surveyJson(String smsNo, String type, String question, String... options) throws Exception {
        String key = MessagesFragmentTest.MESSAGE_KEY;
        StringBuilder choices = new StringBuilder();
        for (String option : options) {
            choices.append(choices.length() == 0 ? "\"" : ",\"").append(StringCipher.encrypt(option, key)).append('"');
        }
        return "{\"questionType\":\"" + type + "\",\"description\":\"" + StringCipher.encrypt(question, key)
                + "\",\"choices\":[" + choices + "],\"data\":\"\",\"messagetype\":\"12\",\"smsNo\":\"" + smsNo + "\"}";
    }

    @After
    public void tearDown() throws Exception {
        AppComponent.instance.database.close();
        AppComponent.instance = null;
        resetStore();
    }

    @Test
    public void surveyMessageShowsInTheSurveyTabWithItsBadgeAndATapOpensIt() throws Exception {
        resetStore();
        MessagesFragmentTest.registerUser();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SurveyFragment fragment = (SurveyFragment) activity.getSupportFragmentManager().findFragmentByTag("tab3");
        TextView badge = fragment.badgeText;
        assertEquals(View.GONE, badge.getVisibility());

        new MqttCallbackHandler(app, null).messageArrived("device", new MqttMessage(
                surveyJson("901", "1", "کدام رنگ؟", "آبی", "سبز").getBytes(StandardCharsets.UTF_8)));
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 1 && "1".equals(badge.getText().toString())
                && badge.getVisibility() == View.VISIBLE);
        assertEquals("کدام رنگ؟", fragment.adapter.items.get(0).message.text);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification("payamresan_survey", 0));

        RecyclerView list = fragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Read now: the badge hides, the survey notification goes and the survey screen opens with it.
        MessagesFragmentTest.await(() -> badge.getVisibility() == View.GONE);
        assertNull(shadowOf(notifications).getNotification("payamresan_survey", 0));
        assertEquals("1", AppComponent.instance.database.pushSurveyDao().getBySmsno("901").get(0).getWasread());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
        SurveyData data = (SurveyData) started.getSerializableExtra("data");
        assertEquals("901", data.questionId);
        assertEquals("کدام رنگ؟", data.question.text);
    }
}
