/*
 * Forwards every change notification to the CalendarActivity it was given at construction and
 * keeps no state of its own.
 */
package app.core;

/**
 * Clears the calendar screen's day details when the month pages switch to another calendar type.
 */
public final class CalendarTypeChangedListener {
    private final CalendarActivity activity;

    CalendarTypeChangedListener(CalendarActivity activity) {
        this.activity = activity;
    }

    public void onChanged() {
        activity.clearDetails();
    }
}
