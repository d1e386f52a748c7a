/*
 * Builds the day items of one month page in any of three calendars and answers the screen's name
 * and event lookups. A Shamsi page counts days until the conversion rolls into the next month. A
 * Hijri page walks Gregorian days through the corrected DateConverter until the Hijri month
 * changes. A Gregorian page takes its month length from the platform calendar. Every day passes
 * through dayOf, which cross-converts it, checks all three event tables and sets its flags.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Observable;

/**
 * The calendar screen's shared state and texts: builds the day items of a month page in each
 * calendar, names months and weekdays, and looks up the events and holidays of a day. One instance
 * serves the calendar view, its month pages and the activity.
 */
public final class CalendarManager {
    /**
     * Like the other name arrays, this is indexed by month minus one, so a month outside 1 to 12
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] SHAMSI_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] GHAMARI_MONTHS = {"محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی", "جمادی‌الاول",
            "جمادی‌الثانی", "رجب", "شعبان", "رمضان", "شوال", "ذیقعده", "ذیحجه"};
    private static final String[] MILADI_MONTHS = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن", "ژوئیه",
            "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
    private static final String[] GREGORIAN_MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    /**
     * Index 0 is Saturday and index 6 is Friday, which matches the column weekday() returns.
     */
    private static final String[] WEEKDAYS = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
    /**
     * month/day/holiday flag/title, on the Shamsi and the Hijri calendar.
     */
    private static final String[] SHAMSI_EVENTS = {"1/1/1/جشن نوروز", "1/2/1/عید نوروز", "1/3/1/عید نوروز",
            "1/4/1/عید نوروز", "1/12/1/روز جمهوری اسلامی", "1/13/1/روز طبیعت", "3/14/1/رحلت امام خمینی",
            "3/15/1/قیام ۱۵ خرداد", "11/22/1/پیروزی انقلاب اسلامی", "12/29/1/روز ملی شدن صنعت نفت",
            "7/1/0/آغاز سال تحصیلی"};
    /**
     * Matched against the Hijri fields from DateConverter, so a day's Hijri events follow its
     * corrected conversion.
     */
    private static final String[] GHAMARI_EVENTS = {"1/9/1/تاسوعای حسینی", "1/10/1/عاشورای حسینی",
            "2/20/1/اربعین حسینی", "2/28/1/رحلت پیامبر اکرم و شهادت امام حسن مجتبی", "2/30/1/شهادت امام رضا",
            "3/8/1/شهادت امام حسن عسکری", "3/17/1/میلاد پیامبر اکرم و امام جعفر صادق",
            "6/3/1/شهادت حضرت فاطمه زهرا", "7/13/1/ولادت امام علی", "7/27/1/مبعث پیامبر اکرم",
            "8/15/1/ولادت حضرت قائم", "9/1/0/آغاز ماه رمضان", "9/21/1/شهادت امام علی", "10/1/1/عید فطر",
            "10/2/1/تعطیل به مناسبت عید فطر", "10/25/1/شهادت امام جعفر صادق", "12/10/1/عید قربان",
            "12/18/1/عید غدیر خم"};
    /**
     * None of these lines has flag 1, so Gregorian events never mark a holiday or disable a day.
     */
    private static final String[] MILADI_EVENTS = {"1/1/0/آغاز سال میلادی", "12/25/0/میلاد حضرت عیسی مسیح"};
    /**
     * Replaced whenever getInstance is given a different application context.
     */
    private static CalendarManager instance;

    private final Context context;
    public DateSelectionListener listener;
    public DateSelectionListener dayClickedListener;
    public CalendarTypeChangedListener changeCallback;
    public boolean ready;
    public CalendarSettings settings;
    /**
     * The month pages observe it and reload on every notification, so notifyObservers needs no
     * setChanged() first.
     */
    public final Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            // setChanged is protected, so only a subclass can call it. Without this call,
            // java.util.Observable skips every observer because the changed flag is false.
            setChanged();
            super.notifyObservers(arg);
        }
    };

    private CalendarManager(Context context) {
        this.context = context;
        this.settings = new CalendarSettings(context);
    }

    /**
     * One instance per application.
     */
    public static CalendarManager getInstance(Context context) {
        // Compares against the application context, so passing an activity still returns the
        // existing instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CalendarManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The days of the Shamsi month offset months before today's (after it for a negative offset).
     */
    public List<StyleableState> getShamsiDays(int offset) {
        GregorianDate today = new GregorianDate(Calendar.getInstance());
        PersianDate current = CalendarConverter.gregorianToPersian(today);
        // Months are counted in one running number. Example: month 2 of year 10 with offset 1
        // gives 120+2-1-1 = 120, which maps back to year 10, month 1. Offset -11 gives 132, which
        // is year 11, month 1.
        int months = current.year * 12 + current.month - 1 - offset;
        DateConverter converter = new DateConverter(context);
        List<StyleableState> days = new ArrayList<>();
        // 31 is the longest Shamsi month; shorter months end early at the break below.
        for (int day = 1; day <= 31; day++) {
            PersianDate persian = new PersianDate(months / 12, months % 12 + 1, day);
            GregorianDate gregorian = CalendarConverter.persianToGregorian(persian);
            // A day past the month's end converts back into the next month.
            if (CalendarConverter.gregorianToPersian(gregorian).month != persian.month) {
                break;
            }
            // Passing the Persian date as the shown date makes the titles Shamsi day numbers.
            days.add(dayOf(persian, gregorian, converter.convertFields(gregorian), today, persian));
        }
        return days;
    }

    /**
     * The days of the Hijri month offset months before the one holding today, found by stepping
     * Gregorian days through the corrected conversion.
     */
    public List<StyleableState> getGhamariDays(int offset, GregorianDate today) {
        DateConverter converter = new DateConverter(context);
        DateTimeParts current = converter.convertFields(today);
        // The same running month count as the Shamsi page, but taken from today's Hijri fields.
        int months = current.year * 12 + current.month - 1 - offset;
        Calendar calendar = new GregorianCalendar(today.year, today.month - 1, today.day);
        // Moves to day 1 of today's Hijri month, then back offset mean lunar months. For offset 2
        // that is a further round(59.06) = 59 days.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - current.day - Math.round(offset * 29.53f));
        // The estimate can land inside or after the target month, so this steps back until the
        // date is before it. If the estimate already lands before the month, nothing moves here
        // and the loop below skips the extra days.
        while (monthsOf(converter.convertFields(new GregorianDate(calendar))) >= months) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        List<StyleableState> days = new ArrayList<>();
        while (true) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            GregorianDate gregorian = new GregorianDate(calendar);
            DateTimeParts hijri = converter.convertFields(gregorian);
            // The first day past the target month ends the page, so the list holds exactly the
            // days whose corrected Hijri month matches.
            if (monthsOf(hijri) > months) {
                return days;
            }
            if (monthsOf(hijri) == months) {
                days.add(dayOf(CalendarConverter.gregorianToPersian(gregorian), gregorian, hijri, today, hijri));
            }
        }
    }

    /**
     * The days of the Gregorian month offset months before the one holding today.
     */
    public List<StyleableState> getMiladiDays(int offset, GregorianDate today) {
        DateConverter converter = new DateConverter(context);
        // GregorianCalendar is lenient, so a negative month index rolls into an earlier year.
        // Example: month 3 with offset 5 gives index -3, which is October of the previous year.
        Calendar calendar = new GregorianCalendar(today.year, today.month - 1 - offset, 1);
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<StyleableState> days = new ArrayList<>();
        for (int day = 1; day <= length; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            GregorianDate gregorian = new GregorianDate(calendar);
            days.add(dayOf(CalendarConverter.gregorianToPersian(gregorian), gregorian, converter.convertFields(gregorian), today, gregorian));
        }
        return days;
    }

    private static int monthsOf(DateTimeParts hijri) {
        // One running month number lets comparisons cross year boundaries: month 12 of year Y is
        // Y*12+11, and month 1 of year Y+1 is one more.
        return hijri.year * 12 + hijri.month - 1;
    }

    /**
     * A day item titled with its day number in the page's calendar (shown): position is its
     * weekday column (0 for Saturday), hasEvents marks a day with events, holiday one with a
     * holiday, today the current day; Fridays and holidays are not enabled.
     */
    private StyleableState dayOf(PersianDate persian, GregorianDate gregorian, DateTimeParts hijri, GregorianDate today, CalendarDate shown) {
        StyleableState state = new StyleableState();
        state.persianDate = persian;
        state.gregorianDate = gregorian;
        state.hijriDate = hijri;
        state.position = weekday(gregorian);
        // find returns a new list each time, so adding the Hijri and Gregorian matches to it
        // changes no shared state.
        List<CalendarEvent> events = find(SHAMSI_EVENTS, persian, false);
        events.addAll(find(GHAMARI_EVENTS, hijri, false));
        events.addAll(find(MILADI_EVENTS, gregorian, false));
        state.title = formatNumber(shown.day);
        state.hasEvents = !events.isEmpty();
        for (CalendarEvent event : events) {
            // One holiday among the day's events is enough to mark the day.
            state.holiday |= event.holiday;
        }
        // Position 6 is Friday, which is never enabled even when it is not a holiday.
        state.enabled = !state.holiday && state.position != 6;
        // Compared on Gregorian fields, so the page's calendar has no effect on which item is
        // marked as today.
        state.today = gregorian.year == today.year && gregorian.month == today.month && gregorian.day == today.day;
        return state;
    }

    private static List<CalendarEvent> find(String[] table, CalendarDate date, boolean holidaysOnly) {
        List<CalendarEvent> events = new ArrayList<>();
        for (String line : table) {
            // The limit of 4 keeps any slash inside a title in the last field. A line with fewer
            // than four fields, or with non-numeric month or day, throws.
            String[] fields = line.split("/", 4);
            // Any flag other than "1" counts as a plain event.
            boolean holiday = fields[2].equals("1");
            // Month and day must both match the date in the table's own calendar; with
            // holidaysOnly set, plain events are skipped.
            if (Integer.parseInt(fields[0]) == date.month && Integer.parseInt(fields[1]) == date.day && (holiday || !holidaysOnly)) {
                events.add(new CalendarEvent(fields[3], holiday));
            }
        }
        return events;
    }

    /**
     * The Shamsi-calendar events of the day.
     */
    public List<CalendarEvent> eventList(PersianDate day) {
        // Searches only the Shamsi table; dayEvents supplies the other two tables for the same
        // day.
        return find(SHAMSI_EVENTS, day, false);
    }

    /**
     * The day's events on the Hijri (corrected) and Gregorian calendars.
     */
    public List<CalendarEvent> dayEvents(PersianDate day) {
        GregorianDate gregorian = CalendarConverter.persianToGregorian(day);
        // The Hijri fields come from DateConverter's corrected conversion, the same as on the
        // Hijri page.
        List<CalendarEvent> events = find(GHAMARI_EVENTS, new DateConverter(context).convertFields(gregorian), false);
        events.addAll(find(MILADI_EVENTS, gregorian, false));
        return events;
    }

    /**
     * The day's holidays on the Shamsi and the Hijri calendar.
     */
    public static List<CalendarEvent> holidaysFor(PersianDate day, CalendarSettings settings) {
        // The Gregorian table is not searched; none of its lines has the holiday flag.
        List<CalendarEvent> holidays = find(SHAMSI_EVENTS, day, true);
        GregorianDate gregorian = CalendarConverter.persianToGregorian(day);
        // settings supplies the context DateConverter needs, which is what lets this method be
        // static.
        holidays.addAll(find(GHAMARI_EVENTS, new DateConverter(settings.context).convertFields(gregorian), true));
        return holidays;
    }

    public String formatNumber(int number) {
        return ViewOffsetHelper.toArabicDigits(String.valueOf(number));
    }

    /**
     * The month's name in the date's own calendar.
     */
    public String monthName(CalendarDate date) {
        if (date instanceof PersianDate) {
            return SHAMSI_MONTHS[date.month - 1];
        } else if (date instanceof DateTimeParts) {
            return GHAMARI_MONTHS[date.month - 1];
        }
        return MILADI_MONTHS[date.month - 1];
    }

    public String weekdayName(CalendarDate date) {
        return WEEKDAYS[weekday(toGregorian(date))];
    }

    /**
     * A Gregorian date as "20 March 2024".
     */
    public String gregorianText(CalendarDate date) {
        // The digits stay Latin because formatNumber is not applied here.
        return date.day + " " + GREGORIAN_MONTHS[date.month - 1] + " " + date.year;
    }

    /**
     * A date as day, month name and year in its own calendar, with Persian digits.
     */
    public String titleOf(CalendarDate date) {
        return formatNumber(date.day) + " " + monthName(date) + " " + formatNumber(date.year);
    }

    private static GregorianDate toGregorian(CalendarDate date) {
        if (date instanceof PersianDate) {
            return CalendarConverter.persianToGregorian((PersianDate) date);
        } else if (date instanceof DateTimeParts) {
            // Hijri dates are converted through a Julian day number from computeLunarDay, not
            // through DateConverter.
            return CalendarConverter.julianDayToGregorian(CalendarConverter.computeLunarDay((DateTimeParts) date));
        }
        // Any other subclass must be a GregorianDate, or the cast throws ClassCastException.
        return (GregorianDate) date;
    }

    /**
     * The weekday column, counted from Saturday.
     */
    private static int weekday(GregorianDate date) {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 maps Saturday to 0, Sunday to 1 and
        // Friday to 6.
        return new GregorianCalendar(date.year, date.month - 1, date.day).get(Calendar.DAY_OF_WEEK) % 7;
    }
}
