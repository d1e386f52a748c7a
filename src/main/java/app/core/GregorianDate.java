/*
 * Gregorian CalendarDate, built either from plain numbers or from a java.util.Calendar.
 */
package app.core;

import java.util.Calendar;

/**
 * A Gregorian (Miladi) date.
 */
public final class GregorianDate extends CalendarDate {
    public GregorianDate(int year, int month, int day) {
        super(year, month, day);
    }

    public GregorianDate(Calendar calendar) {
        // Calendar.MONTH counts from 0, so January (0) is stored as month 1.
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
