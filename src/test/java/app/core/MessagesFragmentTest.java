/*
 * Tests the main screen's first tab under Robolectric. Each test starts with a user whose message
 * key is stored encrypted, plus three encrypted pushes of types 1, 2 and 0, then builds
 * MainActivity and waits until the "tab0" fragment lists the two typed pushes and shows its badge.
 * Helpers lay the RecyclerView out at a fixed size so rows get bound, send raw touch sequences for
 * taps and long presses, and idle the main looper until database work lands. tearDown closes the
 * database and clears AppComponent.instance, so the next registerUser starts from a fresh
 * component.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.local.database.model.Push;
import com.gallaren.messenger.data.local.database.model.UserInfo;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The main screen's "Message" tab (typed pushes): list and unread badge (J18), long-press bulk
 * actions (J22) and the comment dialog (J23), on messages stored encrypted with the user's key.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {
    static final String PHONE = "09120000000";
    /**
     * Every stored push text is encrypted with this key, so the fragment can show readable text
     * only after it recovers the key from the user's keyEnDe.
     */
    static final String MESSAGE_KEY = "message-key";

    PushDao pushDao;
    MainActivity activity;
    MessagesFragment fragment;

    /** A registered user whose stored message key is encrypted with the phone-number hash. */
    static void registerUser() throws Exception {
        // A new AppComponent per test gives each test its own database, which tearDown closes
        // again.
        AppComponent.instance = new AppComponent(RuntimeEnvironment.getApplication());
        UserInfo info = new UserInfo();
        info.setPhonenumber(PHONE);
        info.setPassword("");
        // The message key is wrapped with the hash of PHONE, so reading any message goes through
        // the registered phone number.
        info.setKeyEnDe(StringCipher.encrypt(MESSAGE_KEY, HashUtil.hash(PHONE)));
        AppComponent.instance.database.userInfoDao().insert(info);
    }

    /**
     * Returns the id the DAO assigns. The messageType decides which tab a push counts on: in
     * setUp, types 1 and 2 reach this fragment's list and type 0 does not.
     */
    static long storePush(String text, String messageType) {
        return AppComponent.instance.database.pushDao().insert(new Push(StringCipher.encrypt(text, MESSAGE_KEY),
                "", messageType, "", "2024-03-20 09:45:00", "1403/01/01", "0", "", 0, 0, ""));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 2000 times with a 10 ms sleep, about 20 seconds, idling the main looper each
        // turn so posted callbacks and observers run.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle and assert make an unmet condition fail the test instead of returning
        // silently.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** How many registrations of receiver a broadcast of action reaches. */
    static long registrations(BroadcastReceiver receiver, String action) {
        // Receivers are compared by identity, so a second registration of the same object counts
        // as 2.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).stream()
                .filter(registered -> registered == receiver).count();
    }

    @Before
    public void setUp() throws Exception {
        // The user and the pushes must exist before the activity is built, so the fragment's first
        // load sees them.
        registerUser();
        pushDao = AppComponent.instance.database.pushDao();
        storePush("واریز ۱۰۰۰ ریال", "1");
        storePush("برداشت ۵۰۰ ریال", "2");
        storePush("خبر تازه", "0");
        // setup() drives the activity through create, start and resume, which attaches the tab
        // fragments.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (MessagesFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        // Expects 2 items, the type 1 and type 2 pushes, with the type 0 push left out.
        await(() -> fragment.adapter.getItemCount() == 2 && fragment.badgeView.getVisibility() == View.VISIBLE);
        // Without a layout pass no rows are bound, and findViewByPosition would return null.
        layOut();
    }

    @After
    public void tearDown() {
        AppComponent.instance.database.close();
        AppComponent.instance = null;
    }

    private void layOut() {
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 480, 800);
    }

    private View row(int position) {
        // Laid out again on each call because adapter changes leave rows unbound until the next
        // layout pass.
        layOut();
        return fragment.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** A touch on a row as the list's gesture detector receives it; long = held for a long press. */
    private void touch(View row, boolean longPress) {
        RecyclerView list = fragment.recyclerView;
        // The 10 px offsets put the touch inside the row rather than on its edge.
        float x = row.getLeft() + 10;
        float y = row.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 1000 ms before ACTION_UP lets the long-press timeout fire, while 50 ms reads as
        // a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 50));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms after the release lets delayed gesture callbacks, such as a confirmed
        // single tap, run before the test checks state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Returns the was_read value of the typed push with this id, or null if it is no longer among
     * the typed pushes.
     */
    private String unread(long id) {
        for (Push push : pushDao.getTypedPushes().blockingFirst()) {
            if (push.getId() == id) {
                return push.getWas_read();
            }
        }
        return null;
    }

    @Test
    public void typedMessagesShowInTheMessageTabWithTheUnreadCountAndATapMarksOneRead() throws Exception {
        TabLayout tabs = activity.findViewById(0x7F0901FA);
        assertEquals(4, tabs.getTabCount());
        // an unread push of no type counts on the OtherMessage tab only
        storePush("خبر بی نوع", "");
        // Tab 1 reaches 2: the type 0 push from setUp plus this untyped one.
        await(() -> "2".equals(((TextView) tabs.getTabAt(1).view.findViewById(2131296380)).getText().toString()));
        // Tab 0 still shows 2, so the untyped push did not change this fragment's count.
        assertEquals("2", ((TextView) tabs.getTabAt(0).view.findViewById(R.id.tvCount)).getText().toString());
        // The push stored later is listed first.
        assertEquals("برداشت ۵۰۰ ریال", fragment.adapter.messages.get(0).getpush_message());
        assertEquals("واریز ۱۰۰۰ ریال", fragment.adapter.messages.get(1).getpush_message());
        assertEquals(View.VISIBLE, fragment.badgeView.getVisibility());

        long id = Long.parseLong(fragment.adapter.messages.get(0).getId());
        // A tap on row 0 marks that push read, so the database value, then the badge (2 to 1),
        // follow.
        touch(row(0), false);
        await(() -> "1".equals(unread(id)));
        await(() -> "1".equals(fragment.badgeView.getText().toString()));
        // The adapter's own copy of the item is updated as well, not only the database row.
        assertEquals("1", fragment.adapter.messages.get(0).getwas_read());
    }

    @Test
    public void longPressSelectsRowsForMarkReadCopyShareAndDelete() throws Exception {
        // A long press starts the action mode with just the pressed row selected.
        touch(row(1), true);
        assertNotNull(fragment.actionMode);
        assertEquals(1, fragment.adapter.selectedItems.size());

        // select all, then copy both texts
        ActionMode mode = fragment.actionMode;
        // The thumb-up item selects every row here, growing the selection from 1 to 2.
        fragment.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_thumb_up));
        assertEquals(2, fragment.adapter.selectedItems.size());
        fragment.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text puts the row 1 message before the row 0 one, each preceded by a newline.
        assertEquals("\nواریز ۱۰۰۰ ریال\nبرداشت ۵۰۰ ریال", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // share one
        touch(row(0), true);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser that wraps the actual SEND intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("برداشت ۵۰۰ ریال", send.getStringExtra(Intent.EXTRA_TEXT));

        // mark both read
        touch(row(0), true);
        // While the action mode is active, a tap adds row 1 to the selection instead of opening
        // it.
        touch(row(1), false);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_final));
        // The badge is hidden (GONE) once the unread count reaches zero.
        await(() -> fragment.badgeView.getVisibility() == View.GONE);
        for (Push push : pushDao.getTypedPushes().blockingFirst()) {
            assertEquals("1", push.getWas_read());
        }

        // delete one after confirming
        long kept = Long.parseLong(fragment.adapter.messages.get(1).getId());
        touch(row(0), true);
        fragment.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_del));
        // Delete does not act at once; it only goes ahead after the confirm button of this dialog
        // is clicked.
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        await(() -> pushDao.getTypedPushes().blockingFirst().size() == 1);
        assertEquals(kept, pushDao.getTypedPushes().blockingFirst().get(0).getId());
        assertEquals(1, fragment.adapter.getItemCount());
        // The untyped push from setUp survives, so delete touched only the selected typed push.
        assertEquals(1, pushDao.getUntypedPushes().blockingFirst().size());
    }

    @Test
    public void aCommentIsSavedAndShownAgain() throws Exception {
        long id = Long.parseLong(fragment.adapter.messages.get(0).getId());
        row(0).findViewById(R.id.comment).performClick();
        AppCompatDialog dialog = (AppCompatDialog) ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.tvText);
        // On the first open the comment field is empty.
        assertEquals("", text.getText().toString());
        // The surrounding spaces are dropped before saving, as the assertions below show.
        text.setText("  اجاره خانه ");
        dialog.findViewById(R.id.btnReply).performClick();
        // getCommentById takes an int, hence the cast of the long id.
        await(() -> "اجاره خانه".equals(pushDao.getCommentById((int) id).blockingFirst()));
        assertEquals("اجاره خانه", fragment.adapter.messages.get(0).getComment());

        // Opening the dialog again fills the field with the saved comment.
        row(0).findViewById(R.id.comment).performClick();
        dialog = (AppCompatDialog) ShadowDialog.getLatestDialog();
        assertEquals("اجاره خانه", ((TextView) dialog.findViewById(R.id.tvText)).getText().toString());
    }

    @Test
    public void theDisplayReceiverIsRegisteredOnceWhileTheViewLivesAndReleasedWithIt() {
        // A separate controller allows the lifecycle to be driven step by step, apart from setUp's
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MessagesFragment shown = (MessagesFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab0");
        // A pause and resume cycle must leave exactly one registration, not add a second one.
        controller.pause().resume();
        assertEquals(1L, registrations(shown.receiver, "com.gallaren.messenger.DISPLAY_MESSAGE"));
        controller.pause().stop().destroy();
        // After destroy no registration of that receiver is left.
        assertEquals(0L, registrations(shown.receiver, "com.gallaren.messenger.DISPLAY_MESSAGE"));
    }
}
