/*
 * Started service that keeps calendar widgets current. Each start makes sure a shared
 * CalendarWidgetUpdater exists, listens for date and time zone changes, initializes
 * DateTimeUpdater and asks the updater to refresh. The receiver is registered once per service
 * instance and released in onDestroy.
 */
package app.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class DateTimeService
extends Service {
    private DateChangeReceiver dateChangeReceiver;

    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service runs only through start calls.
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(DateTimeService.class.getName(), "start");
        Context context = this.getApplicationContext();
        if (CalendarWidgetUpdater.instance == null) {
            // Built with the application context, so the shared instance does not hold this
            // service.
            CalendarWidgetUpdater.instance = new CalendarWidgetUpdater(context);
        }
        CalendarWidgetUpdater updater = CalendarWidgetUpdater.instance;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The first start registers the receiver for date and time zone changes; onDestroy releases it.
        if (dateChangeReceiver == null) {
            this.registerReceiver(dateChangeReceiver = new DateChangeReceiver(), filter);
        }
        DateTimeUpdater.initialize(this.getBaseContext());
        updater.refresh();
        // START_STICKY: the system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (dateChangeReceiver != null) {
            this.unregisterReceiver(dateChangeReceiver);
        }
        super.onDestroy();
    }
}
