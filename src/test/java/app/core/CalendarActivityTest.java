/*
 * Drives the calendar activity under Robolectric, where fragment transactions, pager moves and
 * broadcasts wait on the main looper, so every action is followed by idle() before the views are
 * read. Helpers translate between pager items, month offsets and grid positions. Item MONTHS_LIMIT
 * / 2 holds today's month at offset 0, and offsets count months back from today. The day grid
 * lists seven header cells, then the days with each week's columns reversed.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import org.joda.time.DateTimeZone;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The calendar screen (J29): month pages, paging, calendar types and tapped days; and its refresh
 * on a date or time-zone change (J31).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private ActivityController<CalendarActivity> controller;
    private CalendarActivity activity;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void close() {
        // Takes the activity through its whole lifecycle so that its receivers are unregistered
        // before the next test.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The month page the pager shows. */
    private MonthFragment page() {
        // Pages carry their offset as an argument, so item MONTHS_LIMIT / 2 + 3 is matched to the
        // page with offset 3. The child fragment manager also holds the pager's neighbouring
        // pages, hence the search.
        int offset = activity.calendarView.pager.viewPager.getCurrentItem() - MonthHostFragment.MONTHS_LIMIT / 2;
        for (Fragment fragment : activity.calendarView.pager.getChildFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("OFFSET_ARGUMENT") == offset) {
                return (MonthFragment) fragment;
            }
        }
        throw new AssertionError("no page for offset " + offset);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void showPage(int offset) {
        // Without a smooth scroll, the move finishes within a single idle.
        activity.calendarView.pager.viewPager.setCurrentItem(MonthHostFragment.MONTHS_LIMIT / 2 + offset, false);
        idle();
    }

    /** Months back from today's Shamsi month to the given one. */
    private static int offsetOf(int year, int month) {
        PersianDate today = CalendarConverter.gregorianToPersian(new GregorianDate(Calendar.getInstance()));
        // Months are counted at twelve a year. If today is month 3, a target of month 1 one year
        // earlier gives 12 + 3 - 1 = 14.
        return today.year * 12 + today.month - (year * 12 + month);
    }

    /** Taps the grid cell of the given day, the grid being mirrored into right-to-left weeks. */
    private void tapDay(int day) {
        RecyclerView grid = page().getView().findViewById(R.id.metro_day_grid);
        MonthAdapter adapter = (MonthAdapter) grid.getAdapter();
        // Day d sits at 6 + dayOffset + d, which skips header cells 0 to 6, so day 1 is at 7 +
        // dayOffset before the columns are reversed.
        int mirrored = 6 + adapter.dayOffset + day;
        // Reverses the column within its week, so column c becomes 6 - c. With dayOffset 2, day 1
        // gives 9 in column 2, so the position is 9 + 6 - 4 = 11, which is column 4 of the same
        // row.
        int position = mirrored + 6 - 2 * (mirrored % 7);
        // A holder exists only for a bound row, so the grid is scrolled there and idled before the
        // lookup.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void opensOnTodaysMonthAndPagesOneMonthEachWay() {
        PersianDate today = CalendarConverter.gregorianToPersian(new GregorianDate(Calendar.getInstance()));
        CalendarManager manager = CalendarManager.getInstance(activity);
        View first = page().getView();
        assertEquals(manager.monthName(today) + "\n" + today.year, text(first, R.id.month_left_label));

        // the pages move through the activity's receiver, which takes only the app's own broadcasts
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction("com.gallaren.messenger.Custom_Change_Month")) {
                // Masking with the flag checks that the not-exported bit is set, whatever other
                // flags the registration carries.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        }
        assertEquals(1, receivers);
        first.findViewById(R.id.next_month).performClick();
        idle();
        // month % 12 + 1 wraps month 12 to 1 and moves the year on, while month 5 gives 6.
        PersianDate next = new PersianDate(today.month == 12 ? today.year + 1 : today.year, today.month % 12 + 1, 1);
        assertEquals(manager.monthName(next) + "\n" + next.year, text(page().getView(), R.id.month_left_label));

        page().getView().findViewById(R.id.prev_month).performClick();
        idle();
        // Two steps back from the next month land on the month before today's.
        page().getView().findViewById(R.id.prev_month).performClick();
        idle();
        // (month + 10) % 12 + 1 gives the previous month: month 1 gives 12 of the year before, and
        // month 5 gives 4.
        PersianDate previous = new PersianDate(today.month == 1 ? today.year - 1 : today.year, (today.month + 10) % 12 + 1, 1);
        assertEquals(manager.monthName(previous) + "\n" + previous.year, text(page().getView(), R.id.month_left_label));
    }

    @Test
    public void tappedNowruzShowsItsShamsiGregorianAndHijriDates() {
        showPage(offsetOf(1403, 1));
        View grid = page().getView();
        assertEquals("فروردین\n1403", text(grid, R.id.month_left_label));
        tapDay(1);

        assertEquals(View.VISIBLE, activity.detailCard.getVisibility());
        assertEquals("۱ فروردین 1403", activity.dayTitleText.getText().toString());
        assertEquals("چهارشنبه", text(activity.getWindow().getDecorView(), R.id.weekdayText));
        assertEquals("20 March 2024", activity.persianDateText.getText().toString());
        assertEquals("۹ رمضان ۱۴۴۵", activity.gregorianDateText.getText().toString());
        // The events card shows because the tapped day has an event, listed after a bullet.
        assertEquals(View.VISIBLE, activity.eventsCard.getVisibility());
        assertEquals("\u2022 جشن نوروز", activity.eventsText.getText().toString());
    }

    @Test
    public void switchingToHijriRelabelsTheGridAndIsRemembered() {
        showPage(offsetOf(1403, 1));
        page().getView().findViewById(R.id.ghamari_calendar_button).performClick();
        idle();
        // The choice is stored under CALENDARTYPE as the type's int value, and the switch clears
        // the day selection, which hides the detail card.
        assertEquals(CalendarType.Type.GHAMARI.value, AppPreferences.preferences.getInt("CALENDARTYPE", -1));
        assertEquals(View.GONE, activity.detailCard.getVisibility());

        // The page of today's Hijri month, first of all, still shows after a reopening.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        activity = controller.get();
        idle();
        // A rebuilt activity reads the stored type back.
        assertEquals(CalendarType.Type.GHAMARI, CalendarSettings.getCalendarType());
        RecyclerView grid = page().getView().findViewById(R.id.metro_day_grid);
        MonthAdapter adapter = (MonthAdapter) grid.getAdapter();
        // Header cell 6 holds the first weekday once mirrored; day titles are Hijri days.
        assertEquals(MonthNames.GHAMARI_NAMES[0], text(grid.findViewHolderForAdapterPosition(6).itemView, R.id.dayNumberText));
        // This is day 1 in the tapDay formula, 6 + dayOffset + 1, then mirrored the same way.
        int mirrored = 7 + adapter.dayOffset;
        View firstDay = grid.findViewHolderForAdapterPosition(mirrored + 6 - 2 * (mirrored % 7)).itemView;
        assertEquals("۱", text(firstDay, R.id.dayNumberText));
        assertNotEquals("", text(page().getView(), R.id.month_bottom_left_label));
    }

    @Test
    public void dateAndZoneChangesRefreshTheMonthPages() {
        TimeZone zone = TimeZone.getDefault();
        try {
            CalendarWidgetUpdater.instance = null;
            // This is the intent that PersianCalendarView's constructor started. Robolectric
            // records it without running the service, so the test builds and starts the service
            // itself.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DateTimeService.class.getName(), start.getComponent().getClassName());
            Robolectric.buildService(DateTimeService.class, start).create().startCommand(0, 1);
            idle();
            activity.eventsText.setText("stale");
            RecyclerView grid = page().getView().findViewById(R.id.metro_day_grid);
            RecyclerView.Adapter before = grid.getAdapter();

            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
            idle();
            // A refresh builds a new adapter for each month page and rewrites the events text, so
            // the kept adapter reference and the planted text both show whether the refresh ran.
            assertNotSame(before, grid.getAdapter());
            assertNotEquals("stale", activity.eventsText.getText().toString());

            // Farvardin starts at midnight, which older zone data made a daylight-saving gap in Iran.
            showPage(offsetOf(1405, 1));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            idle();
            // Changing the JVM zone and broadcasting the change makes Joda-Time's default zone
            // follow it.
            assertEquals("Asia/Tehran", DateTimeZone.getDefault().getID());
            assertEquals("فروردین\n1405", text(page().getView(), R.id.month_left_label));
            tapDay(1);
            assertEquals("21 March 2026", activity.persianDateText.getText().toString());
        } finally {
            // Both defaults are process-wide, so they are restored even when an assertion fails;
            // otherwise later tests would run in the changed zone.
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
        }
    }

    @Test
    public void aPausedAndResumedPageStillTakesTheMonthPageBroadcasts() {
        tapDay(1);
        MonthAdapter adapter = (MonthAdapter) ((RecyclerView) page().getView().findViewById(R.id.metro_day_grid)).getAdapter();
        // selectedPosition is -1 while no day is selected.
        assertNotEquals(-1, adapter.selectedPosition);
        controller.pause().resume();
        idle();
        Intent select = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        select.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", 0);
        // The extras select day 3 on the page with offset 0, today's month.
        select.putExtra("BROADCAST_FIELD_SELECT_DAY", 3);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(select);
        idle();
        // The stored selection is the unreversed index 6 + dayOffset + day, not the adapter
        // position that tapDay clicks.
        assertEquals(3 + 6 + adapter.dayOffset, adapter.selectedPosition);
        // Paging on clears the selection on every page.
        showPage(1);
        // The same adapter object is read after paging, so its own selection was cleared.
        assertEquals(-1, adapter.selectedPosition);
    }

    /** Date or zone changes received by a DateTimeService's registered receivers. */
    private static int dateChangeReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Counting by receiver type finds DateChangeReceiver instances whoever registered
            // them.
            if (wrapper.getBroadcastReceiver() instanceof DateChangeReceiver) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void dateTimeServiceKeepsOneReceiverOverStartsAndReleasesItOnDestroy() {
        // The count is compared against a baseline, so only this service's registrations are
        // measured.
        int before = dateChangeReceivers();
        ServiceController<DateTimeService> service = Robolectric.buildService(DateTimeService.class).create();
        service.startCommand(0, 1);
        // Two starts of the same service add one receiver, not two.
        service.startCommand(0, 2);
        assertEquals(before + 1, dateChangeReceivers());
        service.destroy();
        assertEquals(before, dateChangeReceivers());
    }
}
