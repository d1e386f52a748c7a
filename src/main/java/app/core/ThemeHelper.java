/*
 * Resolves the calendar colours once and keeps them in a process-wide instance, so month cells
 * read fields instead of looking up resources each time.
 */
package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.gallaren.messenger.R;

/**
 * Backgrounds and text colours of the month grid's cells.
 */
final class ThemeHelper {
    /**
     * Created on the first get call and kept for the process. Later calls ignore their context, so
     * the colours are those resolved at that first call.
     */
    private static ThemeHelper instance;

    final int eventBackground = R.drawable.calendar_today;
    final int selectionBackground = R.drawable.calendar_selection;
    final int altDateColor;
    final int dateColor;
    final int enabledColor;
    final int disabledColor;
    final int selectedColor;
    final int selectedDisabledColor;
    final int weekdayColor;

    private ThemeHelper(Context context) {
        altDateColor = ContextCompat.getColor(context, R.color.calendar_alt_date);
        dateColor = ContextCompat.getColor(context, R.color.calendar_date);
        enabledColor = ContextCompat.getColor(context, R.color.calendar_day);
        disabledColor = ContextCompat.getColor(context, R.color.calendar_holiday);
        selectedColor = ContextCompat.getColor(context, R.color.calendar_selected_day);
        selectedDisabledColor = ContextCompat.getColor(context, R.color.calendar_selected_holiday);
        weekdayColor = ContextCompat.getColor(context, R.color.calendar_weekday);
    }

    static ThemeHelper get(Context context) {
        if (instance == null) {
            // The application context is used so the instance never holds on to an activity.
            instance = new ThemeHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Both marker switches always return true.
     */
    boolean showHolidayMarker() {
        return true;
    }

    boolean showEventMarker() {
        return true;
    }
}
