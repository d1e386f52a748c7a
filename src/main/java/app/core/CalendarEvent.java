/*
 * The result of one matching event-table line: its title, and whether its flag field was "1".
 */
package app.core;

/**
 * An occasion on a fixed day of one calendar; a holiday is marked on the month grid.
 */
public final class CalendarEvent {
    public final String title;
    public final boolean holiday;

    CalendarEvent(String title, boolean holiday) {
        this.title = title;
        this.holiday = holiday;
    }
}
