/*
 * Turns the stored int back into a calendar type. The held context is the one
 * CalendarManager.holidaysFor hands to DateConverter.
 */
package app.core;

import android.content.Context;

/**
 * The calendar screen's settings: the calendar type the month pages are laid out in, kept in pref
 * "CALENDARTYPE" of the settings file that MonthFragment writes.
 */
public final class CalendarSettings {
    public final Context context;

    public CalendarSettings(Context context) {
        this.context = context;
    }

    public static CalendarType.Type getCalendarType() {
        // Reads through AppPreferences.preferences, which must already be assigned. A missing key
        // and an unknown stored number both give SHAMSI.
        int value = AppPreferences.preferences.getInt("CALENDARTYPE", CalendarType.Type.SHAMSI.value);
        for (CalendarType.Type type : CalendarType.Type.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return CalendarType.Type.SHAMSI;
    }
}
