/*
 * Holds the calendar-type enum. Each constant's value is the int that gets stored, so renumbering
 * a constant changes what saved choices map to.
 */
package app.core;

/**
 * The calendar a month page is laid out in; value is what pref "CALENDARTYPE" stores.
 */
public final class CalendarType {
    public enum Type {
        SHAMSI(0), GHAMARI(1), MILADI(2);

        public final int value;

        Type(int value) {
            this.value = value;
        }
    }
}
