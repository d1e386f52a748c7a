/*
 * Carries a year, month and day in the Shamsi calendar; CalendarDate stores them.
 */
package app.core;

/**
 * A Shamsi (Solar Hijri) date.
 */
public final class PersianDate extends CalendarDate {
    public PersianDate(int year, int month, int day) {
        super(year, month, day);
    }
}
