/*
 * Shared base of PersianDate, DateTimeParts and GregorianDate, which CalendarManager tells apart
 * with instanceof.
 */
package app.core;

/**
 * A day in one of the three calendars the calendar screen shows: year, month (1 to 12) and day of
 * month.
 */
public abstract class CalendarDate {
    public int year;
    public int month;
    public int day;

    /**
     * Values are stored without any range check. year has no setter, but like month and day it is
     * a public field that any code can change.
     */
    CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
