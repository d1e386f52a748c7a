/*
 * Pushes a refresh to today's date through the shared CalendarManager.
 */
package app.core;

import android.content.Context;

import java.util.Calendar;

/**
 * Brings the calendar's date display up to the current day: the month pages reload (today's mark
 * and the page of offset 0 follow the date) and the selection listener is told of today.
 */
final class CalendarWidgetUpdater {
    static CalendarWidgetUpdater instance;

    private final Context context;

    CalendarWidgetUpdater(Context context) {
        this.context = context;
    }

    void refresh() {
        CalendarManager manager = CalendarManager.getInstance(context);
        // The no-argument call reaches the overridden notifyObservers(null), which sets the
        // changed flag, so every observing month page reloads.
        manager.observable.notifyObservers();
        if (manager.listener != null) {
            // Skipped when no listener is set; otherwise today is converted to a Shamsi date
            // before it is handed over.
            manager.listener.onDateSelected(CalendarConverter.gregorianToPersian(new GregorianDate(Calendar.getInstance())));
        }
    }
}
