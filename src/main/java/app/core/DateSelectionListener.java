/*
 * Single-method callback, so DayClickedListener or a lambda can implement it.
 */
package app.core;

/**
 * Told when a day is selected on the calendar: tapped, or the first day of a month page that was
 * paged to or re-labelled.
 */
public interface DateSelectionListener {
    void onDateSelected(CalendarDate date);
}
