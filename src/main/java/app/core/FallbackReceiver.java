/*
 * schedule arms a repeating wake-up alarm that broadcasts back to this receiver, and each delivery
 * starts MqttConnectionService again. The period is read from the config preferences when schedule
 * runs.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Periodic fallback that restarts the push service (MQTT and its foreground notification), every
 * "mqtt_RealtimeJobService_Interval" milliseconds of the server config.
 */
public class FallbackReceiver extends BroadcastReceiver {

    static void schedule(Context context) {
        // A missing key gives 0; the value is used as milliseconds, both for the first delay and
        // for the repeat.
        long interval = AppPrefs.configPrefs.getInt("mqtt_RealtimeJobService_Interval", 0);
        // Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent each time, so a
        // second schedule call replaces the earlier alarm instead of adding one.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, FallbackReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The elapsed-realtime clock ignores wall-clock and zone changes, WAKEUP wakes the device,
        // and inexact lets the system batch deliveries.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, alarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reconnects the push connection if it dropped; the service also brings back the foreground one.
        context.startService(new Intent(context, MqttConnectionService.class));
    }
}
