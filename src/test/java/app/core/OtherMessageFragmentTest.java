/*
 * Launches MainActivity under Robolectric with a registered user and some stored pushes, then
 * checks the fragment tagged "tab1". Its adapter must hold the two pushes stored with "0" and ""
 * and leave out the one stored with "1". The badge on the second tab must count them as unread,
 * and a tap on a row must mark that row read. The other tests cover the fragment's display
 * receiver: it is registered as not exported, registered once while the view lives and released on
 * destroy, and a burst of reload broadcasts must not produce extra adapter refreshes. Setup
 * helpers come from MessagesFragmentTest, and every test shares the static AppComponent.instance.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** J19: the "OtherMessage" tab lists the untyped pushes (news, ads) with their own unread badge. */
@RunWith(RobolectricTestRunner.class)
public class OtherMessageFragmentTest {

    @After
    public void tearDown() {
        // AppComponent.instance is static and shared across tests in the same JVM, so the database
        // is closed and the instance cleared to keep one test's rows and connection from reaching
        // the next.
        AppComponent.instance.database.close();
        AppComponent.instance = null;
    }

    @Test
    public void untypedMessagesShowInTheOtherTabWithTheirUnreadCountAndATapMarksOneRead() throws Exception {
        MessagesFragmentTest.registerUser();
        // The push stored with "1" is the one the tab must filter out, which is why the expected
        // count below is 2 and not 3.
        MessagesFragmentTest.storePush("واریز ۱۰۰۰ ریال", "1");
        MessagesFragmentTest.storePush("خبر تازه", "0");
        MessagesFragmentTest.storePush("تخفیف ویژه", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OtherMessageFragment fragment = (OtherMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        TabLayout tabs = activity.findViewById(0x7F0901FA);
        // The badge view sits inside the view of the tab at index 1, the second tab.
        TextView badge = tabs.getTabAt(1).view.findViewById(0x7F09007C);
        // Loading runs off the main thread, so await polls until the adapter and the badge have
        // both caught up, rather than asserting right after setup.
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 2 && "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The push stored last is at position 0, so the list runs from the latest stored push to
        // the earliest.
        assertEquals("تخفیف ویژه", fragment.adapter.messages.get(0).getpush_message());
        assertEquals("خبر تازه", fragment.adapter.messages.get(1).getpush_message());

        RecyclerView list = fragment.recyclerView;
        // The list is measured and laid out by hand at 480x800 so its rows get real bounds;
        // without that findViewByPosition(1) has no view to return and the touch would not hit a
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(1);
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and 10 px inside row 1, make a tap that
        // the list hands to that row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
        // Advancing the main looper by 500 ms lets any click handling that the tap posted with a
        // delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The badge drops from 2 to 1 once the tapped row counts as read.
        MessagesFragmentTest.await(() -> "1".equals(badge.getText().toString()));
        assertEquals("1", fragment.adapter.messages.get(1).getwas_read());
        // The first row the DAO returns still reads "0" in the database, while the adapter's copy
        // of the tapped row reads "1".
        assertEquals("0", AppComponent.instance.database.pushDao().getUntypedPushes().blockingFirst().get(0).getWas_read());
    }

    @Test
    public void theDisplayReceiverTakesOnlyTheAppsOwnBroadcastsAndOneWithoutTextStillReloads() throws Exception {
        MessagesFragmentTest.registerUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OtherMessageFragment fragment = (OtherMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        int registered = 0;
        // Every registration of the fragment's receiver is checked, and each one must carry
        // RECEIVER_NOT_EXPORTED so that other apps' broadcasts are not delivered to it.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == fragment.displayReceiver) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                registered++;
            }
        }
        assertTrue(registered > 0);

        MessagesFragmentTest.storePush("خبر تازه", "0");
        // This broadcast has no "message" extra, yet the push stored after launch still appears,
        // so a broadcast without text still triggers a reload.
        activity.sendBroadcast(new Intent("com.gallaren.messenger.DISPLAY_OTHERMESSAGE"));
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 1);
    }

    @Test
    public void theDisplayReceiverIsRegisteredOnceWhileTheViewLivesAndReleasedWithIt() throws Exception {
        MessagesFragmentTest.registerUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OtherMessageFragment fragment = (OtherMessageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab1");
        // A pause and resume must not add a second registration; exactly one registration for the
        // action stays while the view exists.
        controller.pause().resume();
        assertEquals(1L, MessagesFragmentTest.registrations(fragment.displayReceiver, "com.gallaren.messenger.DISPLAY_OTHERMESSAGE"));
        // Once the activity is destroyed, no registration of the receiver for the action may
        // remain.
        controller.pause().stop().destroy();
        assertEquals(0L, MessagesFragmentTest.registrations(fragment.displayReceiver, "com.gallaren.messenger.DISPLAY_OTHERMESSAGE"));
    }

    @Test
    public void eachReloadReplacesTheEarlierOneSoANewMessageRefreshesTheListOnce() throws Exception {
        MessagesFragmentTest.registerUser();
        MessagesFragmentTest.storePush("خبر تازه", "0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OtherMessageFragment fragment = (OtherMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 1);
        // Three reload broadcasts are sent back to back, and settle lets all of their work finish
        // before the observer is attached, so their own refreshes are not counted.
        for (int i = 0; i < 3; i++) {
            activity.sendBroadcast(new Intent("com.gallaren.messenger.DISPLAY_OTHERMESSAGE").putExtra("message", "خبر تازه"));
        }
        settle();
        // A one-element array lets the anonymous observer increase a count that the test reads
        // afterwards.
        int[] replaced = {0};
        fragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                replaced[0]++;
            }
        });

        // The new push reaches the list without a broadcast. A count of exactly one onChanged
        // shows that the three earlier reloads did not each deliver the change again.
        MessagesFragmentTest.storePush("تخفیف ویژه", "");
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 2);
        settle();
        assertEquals(1, replaced[0]);
    }

    /** Lets the database threads and the main looper finish what they have started. */
    static void settle() throws InterruptedException {
        // Fifty rounds of idling the main looper and sleeping 10 ms give about half a second in
        // which background threads can post results for the next idle to run. There is no stop
        // condition and no failure on timeout.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
