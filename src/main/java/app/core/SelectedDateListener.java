/*
 * Reacts to a day being chosen on the calendar by clearing the activity's detail and event views,
 * the same reset as clearDetails. For Persian, Gregorian or DateTimeParts dates, it compares the
 * chosen month and year with the current Persian month and year. Only when both match does it
 * refill the events card, and it uses today's Persian date rather than the chosen one.
 */
package app.core;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

final class SelectedDateListener implements DateSelectionListener {
    private final CalendarActivity activity;


    public SelectedDateListener(final CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(final CalendarDate date) {
        activity.eventsText.setText("");
        activity.dayTitleText.setText("");
        activity.persianDateText.setText("");
        activity.gregorianDateText.setText("");
        activity.detailCard.setVisibility(View.GONE);
        activity.eventsCard.setVisibility(View.GONE);
        if(date instanceof DateTimeParts || date instanceof PersianDate || date instanceof GregorianDate) {
            // Example: if today is day 10 of month 5 and the chosen date is day 20 of month 5 in
            // the same year, today's events are shown. The same day a year earlier fails the year
            // check, and the card stays hidden.
            int selectedMonth = date.getMonth();
            final Date now = new Date();
            final Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            PersianDate currentPersianDate = CalendarConverter.gregorianToPersian(new GregorianDate(cal));
            int currentMonth = currentPersianDate.month;
            if (selectedMonth == currentMonth) {
                int selectedYear = date.getYear();
                final Date currentYearDate = new Date();
                final Calendar currentYearDateCal = Calendar.getInstance();
                currentYearDateCal.setTime(currentYearDate);
                int currentYear = CalendarConverter.gregorianToPersian(new GregorianDate(currentYearDateCal)).year;
                if (selectedYear == currentYear) {
                    final Date today = new Date();
                    final Calendar todayCal = Calendar.getInstance();
                    todayCal.setTime(today);
                    PersianDate todayPersianDate = CalendarConverter.gregorianToPersian(new GregorianDate(todayCal));
                    activity.showEvents(todayPersianDate);
                }
            }
        }
    }

}
