/*
 * Adds no fields; year, month and day go straight to CalendarDate.
 */
package app.core;

/**
 * A lunar Hijri (Ghamari) date.
 */
public final class DateTimeParts extends CalendarDate {
    public DateTimeParts(int year, int month, int day) {
        super(year, month, day);
    }
}
