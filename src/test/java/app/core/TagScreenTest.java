/*
 * Tests the tag flow end to end under Robolectric. A message row's menu opens SettingsActivity2
 * with the push id. There a tag is created in a dialog with a colour picker, checked on a screen
 * of CheckBoxPreferences keyed by tag id, and linked to the push when Back returns result 111 to
 * MainActivity. A third test renames, recolours and deletes a tag from TagListActivity, which is
 * reached through the main menu. Helpers search view trees by swatch colour and preference screens
 * by title. Tests build their data through AppComponent's DAOs, and tearDown closes the database
 * and drops the component.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.local.database.model.PushTag;
import com.gallaren.messenger.data.local.database.model.Tag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * J24: from the message tab's row menu, a tag is created with a colour on the tag screen, attached
 * to the message and shown on its row.
 */
@RunWith(RobolectricTestRunner.class)
public class TagScreenTest {

    /**
     * Closes the database before nulling AppComponent.instance; after that there would be no
     * reference left to close it.
     */
    @After
    public void tearDown() {
        AppComponent.instance.database.close();
        AppComponent.instance = null;
    }

    @Test
    public void aNewColouredTagIsAttachedToAMessageAndShownOnItsRow() throws Exception {
        MessagesFragmentTest.registerUser();
        // storePush returns the new row's id, which must come back as the pushId extra and as the
        // link's push id.
        long pushId = MessagesFragmentTest.storePush("واریز ۱۰۰۰ ریال", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessagesFragment fragment = (MessagesFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 1);
        RecyclerView list = fragment.recyclerView;
        // Lays the list out at 480 by 800, so row 0 is bound and its menu view can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The row's menu view starts SettingsActivity2 for this message, with pushId passed as a
        // string extra.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.menu).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(pushId), open.getStringExtra("pushId"));

        ActivityController<SettingsActivity2> controller = Robolectric.buildActivity(SettingsActivity2.class, open).setup();
        SettingsActivity2 tags = controller.get();
        assertEquals(View.VISIBLE, tags.findViewById(R.id.floatingActionButton6).getVisibility());
        tags.findViewById(R.id.floatingActionButton6).performClick();
        // The add button shows an AppCompatDialog, the latest one Robolectric recorded.
        AppCompatDialog addDialog = (AppCompatDialog) ShadowDialog.getLatestDialog();
        ((TextView) addDialog.findViewById(R.id.tag_desc_text)).setText(" قبض ");
        View colorButton = addDialog.findViewById(R.id.color_button);
        colorButton.performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // findSwatch finds the picker view whose tag equals the boxed colour. Clicking it sets the
        // colour button's background to that colour.
        findSwatch(picker.getWindow().getDecorView(), 0xFF4CAF50).performClick();
        assertEquals(0xFF4CAF50, ((ColorDrawable) colorButton.getBackground()).getColor());
        addDialog.findViewById(R.id.save_button).performClick();

        PreferenceScreen screen = SettingsActivity2.preferenceScreen;
        // The name was typed with spaces around it, yet the screen and the stored tag are both
        // found by the bare name, so saving stores it trimmed.
        MessagesFragmentTest.await(() -> findTag(screen, "قبض") != null);
        Tag stored = storedTag("قبض");
        // The ARGB value 0xFF4CAF50 is stored as "#4CAF50": upper-case RGB hex without the alpha
        // byte.
        assertEquals("#4CAF50", stored.getTagColor());
        CheckBoxPreference box = findTag(screen, "قبض");
        // one checkbox per stored tag: the new tag is added once, not again by a reload of the list
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(AppComponent.instance.database.tagDao().getAllTags().blockingFirst().size(), screen.getPreferenceCount());
        // Each checkbox's key is its tag id as a string.
        assertEquals(String.valueOf(stored.getId()), box.getKey());

        ListView preferenceList = tags.findViewById(android.R.id.list);
        // A click on the box's position in the ListView toggles it. The position comes from
        // indexOf, because the screen holds only preferences.
        preferenceList.performItemClick(null, indexOf(screen, box), 0);
        assertTrue(box.isChecked());
        // Back finishes the screen, which stores the checked tag as a link to the push.
        tags.onBackPressed();
        MessagesFragmentTest.await(tags::isFinishing);
        List<PushTag> links = AppComponent.instance.database.pushTagDao().getByPushId((int) pushId).blockingGet();
        assertEquals(1, links.size());
        assertEquals(stored.getId(), links.get(0).getTagId());
        // Result code 111 with extra "message" = 1 is what MainActivity is given below to reload
        // the tab.
        assertEquals(111, shadowOf(tags).getResultCode());
        assertEquals(1, shadowOf(tags).getResultIntent().getIntExtra("message", 0));

        // the result reloads the tab: its rows are built anew, then get their tags
        OtherMessageFragmentTest.settle();
        // The current row object is kept, so the wait below can tell it apart from the rebuilt
        // one.
        Object shown = fragment.adapter.messages.get(0);
        // Robolectric does not route results by itself, so the tag screen's result is handed to
        // MainActivity here.
        shadowOf(main).receiveResult(open, 111, shadowOf(tags).getResultIntent());
        MessagesFragmentTest.await(() -> fragment.adapter.getItemCount() == 1 && fragment.adapter.messages.get(0) != shown
                && fragment.adapter.messages.get(0).getTagList().size() == 1);
        // Laid out again, so the rebuilt row is bound and its colour view can be read.
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals(0xFF4CAF50, ((ColorDrawable) row.findViewById(R.id.tagColorView).getBackground()).getColor());
    }

    /** J24: the tag screen of a message with two tags opens with both checked. */
    @Test
    public void everyTagOfAMessageIsCheckedWhenItsTagScreenOpens() throws Exception {
        MessagesFragmentTest.registerUser();
        long pushId = MessagesFragmentTest.storePush("واریز ۱۰۰۰ ریال", "1");
        // insertTag returns the new id as a Long, turned into an int for PushTag and the
        // preference keys.
        int bill = AppComponent.instance.database.tagDao().insertTag(new Tag("bill", "#ff0000")).blockingGet().intValue();
        int rent = AppComponent.instance.database.tagDao().insertTag(new Tag("rent", "#00ff00")).blockingGet().intValue();
        // Two links make both tags belong to the same push before the screen opens.
        AppComponent.instance.database.pushTagDao().insert(new PushTag(bill, (int) pushId));
        AppComponent.instance.database.pushTagDao().insert(new PushTag(rent, (int) pushId));
        // both boxes were stored by an earlier visit of the tag screen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(String.valueOf(bill), false).putBoolean(String.valueOf(rent), false).commit();
        // Both tag ids were saved as false in default SharedPreferences under the same keys the
        // checkboxes use. The screen must still check both, following the stored links.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity2.class).putExtra("pushId", String.valueOf(pushId));
        Robolectric.buildActivity(SettingsActivity2.class, open).setup();
        PreferenceScreen screen = SettingsActivity2.preferenceScreen;
        // Waits for the later tag to be shown and checked, then checks the earlier one without
        // waiting.
        MessagesFragmentTest.await(() -> findTag(screen, "rent") != null && findTag(screen, "rent").isChecked());
        assertTrue(findTag(screen, "bill").isChecked());
    }

    /** J25: from the main menu's tag list, a tag gets a new name and colour, then is deleted with its links. */
    @Test
    public void aTagIsRenamedRecolouredAndDeletedFromTheTagList() throws Exception {
        MessagesFragmentTest.registerUser();
        long pushId = MessagesFragmentTest.storePush("واریز ۱۰۰۰ ریال", "1");
        int tagId = AppComponent.instance.database.tagDao().insertTag(new Tag("bill", "#ff0000")).blockingGet().intValue();
        // A link to the push lets the delete step show that links go with the tag.
        AppComponent.instance.database.pushTagDao().insert(new PushTag(tagId, (int) pushId));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tag list is opened by the options-menu item, as a tap on the main menu would do.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_tags));
        TagListActivity screen = Robolectric.buildActivity(TagListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup rows = screen.findViewById(R.id.tag_list);
        MessagesFragmentTest.await(() -> rowOf(rows, "bill") != null);

        // A click on the row opens the same edit dialog as the tag screen, filled for this tag.
        rowOf(rows, "bill").performClick();
        AppCompatDialog dialog = (AppCompatDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tag_desc_text)).setText("rent");
        dialog.findViewById(R.id.color_button).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        findSwatch(picker.getWindow().getDecorView(), 0xFF4CAF50).performClick();
        dialog.findViewById(R.id.save_button).performClick();
        // Waits for the list to show the new name, which means the save has reached the database.
        MessagesFragmentTest.await(() -> rowOf(rows, "rent") != null);
        Tag renamed = storedTag("rent");
        // The id is unchanged, so the tag was updated in place rather than saved as a new one.
        assertEquals(tagId, renamed.getId());
        assertEquals("#4CAF50", renamed.getTagColor());

        // The delete button asks first. Confirming in the SweetAlertDialog removes the row and the
        // tag.
        rowOf(rows, "rent").findViewById(R.id.tag_delete).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        MessagesFragmentTest.await(() -> rowOf(rows, "rent") == null);
        // No stored tag may keep the old id, and the push may keep no links at all.
        for (Tag tag : AppComponent.instance.database.tagDao().getAllTags().blockingFirst()) {
            assertNotEquals(tagId, tag.getId());
        }
        assertEquals(0, AppComponent.instance.database.pushTagDao().getByPushId((int) pushId).blockingGet().size());
    }

    /**
     * Linear scan by the tag_name text. contentEquals compares with any CharSequence, including a
     * styled one. Returns null when no row has the name.
     */
    private static View rowOf(ViewGroup rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tag_name)).getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search from the given view. The view's tag must equal the boxed int, so a tag
     * stored as another type such as Long never matches. The first match in child order wins, and
     * null means no swatch has the colour.
     */
    public static View findSwatch(View view, int color) {
        if (Integer.valueOf(color).equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findSwatch(((ViewGroup) view).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches by title against any CharSequence and casts the match to CheckBoxPreference. Returns
     * null when no preference has the title.
     */
    private static CheckBoxPreference findTag(PreferenceScreen screen, String title) {
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (title.contentEquals(screen.getPreference(i).getTitle())) {
                return (CheckBoxPreference) screen.getPreference(i);
            }
        }
        return null;
    }

    /**
     * Compares by identity, so only the very box object counts. Returns -1 when it is not on the
     * screen.
     */
    private static int indexOf(PreferenceScreen screen, CheckBoxPreference box) {
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i) == box) {
                return i;
            }
        }
        return -1;
    }

    /**
     * blockingFirst takes the first list the DAO emits. A missing title fails the test with an
     * AssertionError that names it.
     */
    private static Tag storedTag(String title) {
        for (Tag tag : AppComponent.instance.database.tagDao().getAllTags().blockingFirst()) {
            if (title.equals(tag.getTagDesc())) {
                return tag;
            }
        }
        throw new AssertionError("tag not stored: " + title);
    }
}
