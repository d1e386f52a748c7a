/*
 * Shows a Persian-calendar screen with a month pager, a details card and an events card for the
 * chosen day. onCreate forces a right-to-left layout and registers a receiver that pages the
 * calendar one month at a time. It then styles the toolbar, looks up the views, takes the calendar
 * view's controller, and attaches the selection, type-change and day-click listeners before
 * showing today's details and events. showDetails and showEvents each accept a Persian, Gregorian
 * or DateTimeParts date and convert it through CalendarConverter; showDay runs both, and
 * clearDetails blanks the texts and hides both cards.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.gallaren.messenger.utils.calendarview.PersianCalendarView;
import com.gallaren.messenger.R;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Package-visible so SelectedDateListener can read and clear these views directly.
     */
    TextView eventsText;
    TextView dayTitleText;
    TextView persianDateText;
    CardView eventsCard;
    CardView detailCard;
    TextView gregorianDateText;
    PersianCalendarView calendarView;
    /**
     * The calendar view's own controller, taken in onCreate; it formats numbers and names and
     * supplies the events and holidays shown here.
     */
    private CalendarManager controller;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver monthChangeReceiver;
    private TextView nextMonthButton;
    private Toolbar toolbar;
    private TextView weekdayText;
    private TextView prevMonthButton;

    /**
     * Centers the toolbar title and gives it the bundled font. It needs setSupportActionBar to
     * have been called with this toolbar first, or getSupportActionBar returns null. The title is
     * first set to the marker "title" so the TextView the toolbar creates for it can be found
     * among the children by that text. The real string is applied afterwards, and the same view
     * keeps the font and layout params.
     */
    private void setupToolbar(Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        String title = getString(R.string.calendar_title);
        toolbar.setTitle("title");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView titleView = (TextView) child;
                if (titleView.getText().equals("title")) {
                    Typeface iransans = Typeface.createFromAsset(getApplication().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
                    titleView.setTypeface(iransans);
                    // A full-width title view with horizontal centre gravity centers the text
                    // across the toolbar.
                    ActionBar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    titleView.setLayoutParams(params);
                }
            }
        }
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so the whole view tree is laid out right to left.
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setContentView(R.layout.activity_persian_calendar);
        toolbar = findViewById(R.id.toolbar);

        // Moves the calendar pager one month back or forward.
        monthChangeReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                // An extra "flag" of true moves to the next month, one page back since the pager's
                // pages run into the past, and false to the previous month. Either way the pager
                // move is animated.
                Boolean nextMonth = intent.getExtras().getBoolean("flag");
                if (nextMonth) {
                    calendarView.pager.viewPager.setCurrentItem(calendarView.pager.viewPager.getCurrentItem() - 1, true);
                } else {
                    calendarView.pager.viewPager.setCurrentItem(calendarView.pager.viewPager.getCurrentItem() + 1, true);
                }
            }
        };
        // Registered as not exported, so other apps cannot send this action to it. A failure to
        // register is swallowed, and the screen then runs without the paging receiver.
        try {
            this.registerReceiver(monthChangeReceiver, new IntentFilter("com.gallaren.messenger.Custom_Change_Month"), Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception error) {
        }

        final Window window = this.getWindow();
        // setStatusBarColor exists only from Lollipop, and the status bar colour only shows once
        // system bar backgrounds are drawn and translucency is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.bpColorPrimaryDark));
        }
        // Must come before setupToolbar, which reads getSupportActionBar.
        this.setSupportActionBar(toolbar);
        setupToolbar(toolbar);
        // If any lookup or setup in this block throws, the stack trace is printed and the rest is
        // skipped, so controller.ready is not set and today is not shown.
        try {
            Typeface.createFromAsset(this.getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
            Typeface.createFromAsset(this.getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");
            final Typeface iconTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/fontawesome-webfont.ttf");
            dayTitleText = this.findViewById(R.id.dayTitle);
            prevMonthButton = this.findViewById(R.id.prevMonthButton);
            nextMonthButton = this.findViewById(R.id.nextMonthButton);
            weekdayText = this.findViewById(R.id.weekdayText);
            persianDateText = this.findViewById(R.id.persianDateText);
            gregorianDateText = this.findViewById(R.id.gregorianDateText);
            eventsText = this.findViewById(R.id.eventsText);
            detailCard = this.findViewById(R.id.cardDetails);
            detailCard.setVisibility(View.GONE);
            eventsCard = this.findViewById(R.id.cardEvents);
            // The arrow buttons use the icon font so that their text renders as glyphs.
            prevMonthButton.setTypeface(iconTypeface);
            nextMonthButton.setTypeface(iconTypeface);
            calendarView = this.findViewById(R.id.calendarView);
            controller = calendarView.controller;
            final Date now = new Date();
            final Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            // Today's Persian date, converted from the current Gregorian date, seeds the first
            // display.
            final PersianDate today = CalendarConverter.gregorianToPersian(new GregorianDate(cal));
            final DateSelectionListener dateSelectionListener = new SelectedDateListener(this);
            controller.listener = dateSelectionListener;
            calendarView.setOnCalendarTypeChangedListener(new CalendarTypeChangedListener(this));
            calendarView.setOnDayClickedListener(new DayClickedListener(this));
            this.showDetails(today);
            this.showEvents(today);
            // Set last, after the listeners are attached and the first day has been shown.
            controller.ready = true;
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Fills the events card for a date given as a Persian, Gregorian or DateTimeParts value. A
     * DateTimeParts date goes through computeLunarDay to a Julian day and then to a Persian date.
     * Any other type leaves day null, and that null is passed on to the controller unchanged.
     */
    void showEvents(CalendarDate date) {
        PersianDate day;
        if (date instanceof DateTimeParts) {
            day = CalendarConverter.julianDayToPersian(CalendarConverter.computeLunarDay((DateTimeParts) date));
        } else if (date instanceof GregorianDate) {
            day = CalendarConverter.gregorianToPersian((GregorianDate) date);
        } else if (date instanceof PersianDate) {
            day = (PersianDate) date;
        } else {
            day = null;
        }
        // This list, extended with the holidays, only decides whether the card is visible. The
        // text comes from the second list below, built from eventList and dayEvents.
        final List eventsWithHolidays = controller.eventList(day);
        eventsWithHolidays.addAll(CalendarManager.holidaysFor(day, controller.settings));
        final AbstractCollection<String> eventNames = new ArrayList<>();
        final List events = controller.eventList(day);
        events.addAll(controller.dayEvents(day));
        for (Object item : events) {
            final CalendarEvent event = (CalendarEvent) item;
            // Each title is passed through EventFormatter before the titles are joined.
            eventNames.add(EventFormatter.format(event.title));
        }

        // With no events or holidays, the text is emptied and the card is hidden; otherwise the
        // names are joined one per line.
        String eventsStr = "";
        if (eventsWithHolidays.size() != 0) {
            eventsStr = TextUtils.join("\n", eventNames);
            eventsCard.setVisibility(View.VISIBLE);
        } else {
            eventsCard.setVisibility(View.GONE);
        }
        eventsText.setText(eventsStr);
    }


    /**
     * Writes the date texts and weekday for the given day. Each branch derives a PersianDate to
     * build "day month year" text, with the day passed through formatNumber, and a GregorianDate
     * for gregorianText. The Persian and Gregorian branches also build DateTimeParts through
     * DateConverter for titleOf. Any value that is neither DateTimeParts nor PersianDate is cast
     * to GregorianDate.
     */
    private void showDetails(final CalendarDate today) {
        String dateText;
        if (today instanceof DateTimeParts) {
            final PersianDate julianPersian = CalendarConverter.julianDayToPersian(CalendarConverter.computeLunarDay((DateTimeParts) today));
            dateText = this.controller.formatNumber(julianPersian.day) + " " +
                    this.controller.monthName(julianPersian) + " " +
                    julianPersian.year;
            persianDateText.setText(dateText);
            this.weekdayText.setText(this.controller.weekdayName(julianPersian));
            final GregorianDate date = CalendarConverter.julianDayToGregorian(CalendarConverter.computeLunarDay((DateTimeParts) today));
            gregorianDateText.setText(this.controller.gregorianText(date));
            dayTitleText.setText(this.controller.titleOf(today));
        } else if (today instanceof PersianDate) {
            dateText = this.controller.formatNumber(today.getDay()) + " " +
                    this.controller.monthName(today) + " " +
                    today.getYear();
            dayTitleText.setText(dateText);
            weekdayText.setText(controller.weekdayName(today));
            GregorianDate date = CalendarConverter.persianToGregorian((PersianDate) today);
            persianDateText.setText(controller.gregorianText(date));
            final DateTimeParts dateParts = new DateConverter(this).convertFields(date);
            gregorianDateText.setText(controller.titleOf(dateParts));
        } else {
            final GregorianDate gregorianDate = (GregorianDate) today;
            final PersianDate julianPersian = CalendarConverter.gregorianToPersian(gregorianDate);
            dateText = this.controller.formatNumber(julianPersian.day) + " " +
                    this.controller.monthName(julianPersian) + " " +
                    julianPersian.year;
            persianDateText.setText(dateText);
            weekdayText.setText(controller.weekdayName(julianPersian));
            dayTitleText.setText(controller.gregorianText(today));
            final DateTimeParts date = new DateConverter(this).convertFields(gregorianDate);
            gregorianDateText.setText(controller.titleOf(date));
        }
    }

    /**
     * The exception is swallowed because unregistering a receiver that was never registered
     * throws, as happens when registration failed in onCreate.
     */
    @Override
    public void onDestroy() {
        try {
            this.unregisterReceiver(monthChangeReceiver);
        } catch (Exception error) {
        }
        super.onDestroy();
    }

    /**
     * Closes the screen on the toolbar's up button rather than navigating to a parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    /**
     * Blanks every date and event text and hides both cards; SelectedDateListener performs the
     * same reset inline.
     */
    void clearDetails() {
        eventsText.setText("");
        dayTitleText.setText("");
        persianDateText.setText("");
        gregorianDateText.setText("");
        detailCard.setVisibility(View.GONE);
        eventsCard.setVisibility(View.GONE);
    }

    /**
     * Shows the events first and then the details, both for the same date.
     */
    void showDay(CalendarDate date) {
        showEvents(date);
        showDetails(date);
    }
}
