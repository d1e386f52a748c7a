/*
 * Broadcast receiver for date and zone changes. It first re-points Joda's default zone through
 * DateTimeUpdater, then creates the shared CalendarWidgetUpdater lazily and refreshes it.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a date or time-zone change, takes up the new zone and refreshes the calendar's date display.
 */
final class DateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DateTimeUpdater.initialize(context);
        if (CalendarWidgetUpdater.instance == null) {
            // Uses the application context because the instance lives on in a static field after
            // this broadcast ends.
            CalendarWidgetUpdater.instance = new CalendarWidgetUpdater(context.getApplicationContext());
        }
        CalendarWidgetUpdater.instance.refresh();
    }
}
