/*
 * Runs a service that keeps an ongoing notification in the foreground while started with the start
 * action, and stops itself on the stop action, on any other action, or on a null intent. onCreate
 * registers two broadcast receivers and onDestroy releases them. The static foregroundState
 * records whether the last command was start; onDestroy reads it to decide whether to re-enter the
 * foreground before releasing. buildNotification creates the channel when needed and attaches a
 * stop action that sends the stop intent back into onStartCommand.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.gallaren.messenger.R;
import com.gallaren.messenger.listener.PayamresanGetConfig;
import com.gallaren.messenger.ui.Splash.SplashActivity;

import androidx.core.app.NotificationCompat;

public class PayamresanForegroundService extends Service {
    public static final String PAYAMRESAN_CHANNEL_ID = "payamresan_foreground_channel";
    public static final String PAYAMRESAN_CHANNEL_NAME = "payamresan_chanel_forground";

    public static final int NOTIFICATION_ID = 8466503;
    public static final int NOTIFICATION_TYPE_ACTIVE_SERVICE = 10;
    public static final int NOTIFICATION_TYPE_NULL = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy, so their lifetime matches the service
     * instance.
     */
    private PayamresanGetConfig connectivityReceiver = new PayamresanGetConfig();
    private FallbackReceiver actionReceiver = new FallbackReceiver();
    /**
     * Static, so it is shared by every instance in the process; it holds only
     * NOTIFICATION_TYPE_NULL or NOTIFICATION_TYPE_ACTIVE_SERVICE.
     */
    private static int foregroundState;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        foregroundState = NOTIFICATION_TYPE_NULL;
        // A registration failure is printed and ignored, so the service still starts without that
        // receiver.
        try {
            registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            registerReceiver(actionReceiver, new IntentFilter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are released and destruction completes with the state at 0. A service still
        // marked active first re-enters the foreground, then is reset to 0 and released the same way.
        if (foregroundState == NOTIFICATION_TYPE_NULL) {
            // An exception from unregistering, for example a receiver whose registration failed in
            // onCreate, is printed so the remaining cleanup still runs.
            try {
                unregisterReceiver(actionReceiver);
                unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onDestroy();
            return;
        }
        // Still marked active: go back to the foreground, then finish as an inactive service.
        startForeground(NOTIFICATION_ID, buildNotification());
        foregroundState = NOTIFICATION_TYPE_NULL;
        // The state is now 0, so this call takes the release branch and the recursion stops after
        // one level.
        onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service; the service then
        // stops instead of showing the notification.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        }
        String action = intent.getAction();

        // 65535 marks "no known action" and falls through to the default branch below.
        char actionCase = 65535;
        // Hash codes pick a candidate action and equals confirms it, so another string with the
        // same hash is not taken for it.
        switch (action.hashCode()) {
            case -765948731:
                if (action.equals("payamresan.action.stop")) {
                    actionCase = 1;
                    break;
                }
                break;
            case 2025379839:
                if (action.equals("payamresan.action.start")) {
                    actionCase = 0;
                    break;
                }
                break;
        }

        switch (actionCase) {
            case 0:
                // The state is set before entering the foreground so that a later onDestroy sees
                // the service as active.
                foregroundState = NOTIFICATION_TYPE_ACTIVE_SERVICE;
                startForeground(NOTIFICATION_ID, buildNotification());
                break;
            case 1:
                // Clearing the state first lets the onDestroy that follows stopSelf release the
                // receivers directly.
                foregroundState = NOTIFICATION_TYPE_NULL;
                stopForeground(true);
                stopSelf();
                break;
            // Unknown actions are handled exactly like the stop action.
            default:
                foregroundState = NOTIFICATION_TYPE_NULL;
                stopForeground(true);
                stopSelf();
                break;
        }
        return START_STICKY;
    }

    private Notification buildNotification() {
        // On Android O and later a notification needs a channel; it is created only when missing,
        // with IMPORTANCE_NONE and vibration off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(PAYAMRESAN_CHANNEL_ID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(PAYAMRESAN_CHANNEL_ID, PAYAMRESAN_CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("payamresan.action.main");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds,
        // updating it instead of creating a new one.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Tapping the action delivers "payamresan.action.stop" to onStartCommand, which takes the
        // stop branch.
        Intent stopIntent = new Intent(this, PayamresanForegroundService.class);
        stopIntent.setAction("payamresan.action.stop");
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        new RemoteViews(getPackageName(), R.layout.layout_payamresan_foreground);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, PAYAMRESAN_CHANNEL_ID);

        // Ongoing, silent and alert-once, so rebuilding the notification on each start command
        // does not sound or vibrate again.
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_cancel)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setShowWhen(false)
                .setSound(null)
                .setVibrate(new long[]{0L})
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentTitle("ExampleChat")
                .setContentText("سرویس اطلاع رسانی ExampleChat در پس زمینه در حال اجرا میباشد")
                .setContentIntent(launchPendingIntent)
                .addAction(R.drawable.ic_cancel, "توقف سرویس اطلاع رسانی", cancelPendingIntent);

        // Public visibility shows the full content on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        return notificationBuilder.build();
    }

}
