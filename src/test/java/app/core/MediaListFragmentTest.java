/*
 * Runs the media tab of MainActivity against a registered user and a local ApiServer that serves
 * file bytes. Rows are written straight into the file table, encrypted the way messages are. The
 * activity is then built, and each test waits until the adapter holds the rows before laying out
 * the list by hand. Taps, the play button and the download it starts are followed through the
 * adapter items, the database rows, the tab badge, the notifications and the started viewer
 * intent.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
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
import com.gallaren.messenger.data.local.database.model.File;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubs.ApiServer;

/** J20, J21: the "Media" tab lists the files that messages carry, opens them and downloads them from the server. */
@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentTest {

    private ApiServer server;
    private MainActivity activity;
    private MediaListFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Runs first so that a user is in place before any file is stored.
        MessagesFragmentTest.registerUser();
        server = ApiServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
        AppComponent.instance.database.close();
        // Dropping the instance makes the next test build a fresh component and database.
        AppComponent.instance = null;
    }

    private static long storeFile(String text, String path, String seen, String url, String extension) {
        // The text is encrypted with the message key, and the sms number is "10" followed by the
        // text length. A 9-character caption gets "109", so captions of different lengths never
        // share a number.
        return AppComponent.instance.database.fileDao().insert(new File(StringCipher.encrypt(text, MessagesFragmentTest.MESSAGE_KEY),
                "2024-03-20 09:45:00", "1403/01/01", path, seen, "10" + text.length(), extension, url));
    }

    private void openMainScreen(int rows) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (MediaListFragment) activity.getSupportFragmentManager().findFragmentByTag("tab2");
        // Loading is asynchronous, so the test polls until the adapter holds the expected number
        // of rows.
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == rows);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // An explicit 480 by 800 layout gives the layout manager laid-out rows for
        // findViewByPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private View row(int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void twoReceivedFilesShowWithTheUnseenCountAndOpeningOneMarksItSeen() throws Exception {
        storeFile("رسید صوتی", "", "0", server.mediaUrl("voice.mp3"), "mp3");
        storeFile("ویدیوی معرفی", "", "0", server.mediaUrl("intro.mp4"), "mp4");
        openMainScreen(2);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The badge is the count view inside the third tab.
        TextView badge = tabs.getTabAt(2).view.findViewById(R.id.tab_count);
        MessagesFragmentTest.await(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The file stored last is listed first.
        assertEquals("ویدیوی معرفی", fragment.adapter.items.get(0).text);
        assertEquals("رسید صوتی", fragment.adapter.items.get(1).text);

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        View second = row(1);
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the second row; idling
        // for 500 ms lets the delayed click run.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, second.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 240, second.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MessagesFragmentTest.await(() -> "1".equals(badge.getText().toString()));
        assertEquals("1", fragment.adapter.items.get(1).wasRead);
        // getAll lists files in the same order as the adapter, so index 1 is the file just opened
        // and index 0 stays unseen.
        assertEquals("1", AppComponent.instance.database.fileDao().getAll().blockingFirst().get(1).getWas_read());
        assertEquals("0", AppComponent.instance.database.fileDao().getAll().blockingFirst().get(0).getWas_read());
    }

    @Test
    public void playDownloadsTheFileFromTheServerSavesItAndThenPlaysIt() throws Exception {
        byte[] audio = "ID3 audio bytes of a voice note".getBytes(StandardCharsets.UTF_8);
        server.media.put("voice.mp3", audio);
        // The file is marked seen ("1") but has an empty path, so the row offers the play button.
        storeFile("رسید صوتی", "", "1", server.mediaUrl("voice.mp3"), "mp3");
        openMainScreen(1);
        View play = row(0).findViewById(R.id.play_fab);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();

        // The download completes asynchronously, and the new path in the adapter item marks its
        // end.
        MessagesFragmentTest.await(() -> !fragment.adapter.items.get(0).path.equals(""));
        java.io.File saved = new java.io.File(fragment.adapter.items.get(0).path);
        // The file is saved in a media folder under the app's external files directory, with a
        // fixed name prefix and the file's extension.
        assertEquals(new java.io.File(activity.getExternalFilesDir(null), "PayamResanNemuneMedia"), saved.getParentFile());
        assertTrue(saved.getName().startsWith("payamresannemune-") && saved.getName().endsWith(".mp3"));
        assertArrayEquals(audio, Files.readAllBytes(saved.toPath()));
        // The saved path is written back to the row, so later openings find the file.
        assertEquals(saved.getPath(), AppComponent.instance.database.fileDao().getAll().blockingFirst().get(0).getPath());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        MessagesFragmentTest.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("دانلود به اتمام رسید", shadowOf(done).getContentText().toString());

        // Once a path is set, opening the item starts a viewer with the audio type and a content
        // URI rather than the file's own path.
        fragment.onItemClicked(0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("audio/*", player.getType());
        assertEquals("content", player.getData().getScheme());
    }

    @Test
    public void openingAFileThatIsNoLongerStoredShowsNoMediaFound() throws Exception {
        // The path names a file that is never written.
        java.io.File gone = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4");
        storeFile("ویدیوی معرفی", gone.getPath(), "1", server.mediaUrl("intro.mp4"), "mp4");
        openMainScreen(1);
        row(0).findViewById(R.id.thumbnail_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_media_found_txt), ShadowToast.getTextOfLatestToast());
        // No viewer is started for a missing file.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFileOnceDownloadedNoLongerShowsThePlayButton() throws Exception {
        server.media.put("voice.mp3", "ID3 audio bytes of a voice note".getBytes(StandardCharsets.UTF_8));
        storeFile("رسید صوتی", "", "1", server.mediaUrl("voice.mp3"), "mp3");
        openMainScreen(1);
        row(0).findViewById(R.id.play_fab).performClick();
        MessagesFragmentTest.await(() -> !fragment.adapter.items.get(0).path.equals(""));

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(View.GONE, row(0).findViewById(R.id.play_fab).getVisibility());
    }

    @Test
    public void theReceiverTakesBothActionsOnceWhileTheViewLivesAndIsReleasedWithIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MediaListFragment shown = (MediaListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab2");
        // A pause and resume must not register the receiver a second time.
        controller.pause().resume();
        assertEquals(1L, MessagesFragmentTest.registrations(shown.messageReceiver, "com.gallaren.messenger.DISPLAY_MESSAGE"));
        assertEquals(1L, MessagesFragmentTest.registrations(shown.messageReceiver, "com.gallaren.messenger.DISPLAY_IMAGE"));
        // Destroying the activity destroys the fragment's view, which unregisters the receiver for
        // both actions.
        controller.pause().stop().destroy();
        assertEquals(0L, MessagesFragmentTest.registrations(shown.messageReceiver, "com.gallaren.messenger.DISPLAY_MESSAGE"));
        assertEquals(0L, MessagesFragmentTest.registrations(shown.messageReceiver, "com.gallaren.messenger.DISPLAY_IMAGE"));
    }
}
