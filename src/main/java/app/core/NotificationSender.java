/*
 * Posts a system notification for an incoming message and raises the launcher badge count.
 * showNotification derives a category and a stored type from the bitmap, attachment and type, and
 * saves that type. It then reads the vibration, sound and lock-screen preferences, ensures the
 * channel exists on newer Android, and builds either a big-text or a big-picture notification. The
 * NotificationStore is fetched once and kept in a static field that all later calls share.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;

import com.gallaren.messenger.R;
import com.gallaren.messenger.ui.Splash.SplashActivity;

import androidx.core.app.NotificationCompat;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class NotificationSender {

    private static NotificationStore store;

    public static void showNotification(Context context, String text, Bitmap bitmap, final String type, String attachment) {
        // Created lazily on the first call; later calls reuse it even when they pass a different
        // context.
        if (store == null) {
            store = NotificationStore.getInstance(context);
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, SplashActivity.class);
        // Tapping the notification starts SplashActivity in a fresh task, clearing any activities
        // already stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String category = "payamresan_message";
        String storedType = type;
        // With a bitmap, neither attachment nor type is read and the result is "image" with the
        // media category; without one, both must be non-null. For example, no bitmap, an empty
        // attachment and type " 0 " give stored type "1" and the othermessage category, while type
        // "news" keeps "news" and the plain message category.
        if (bitmap == null && attachment.equals("")) {
            if (type.trim().equals("") || type.trim().equals("0")) {
                storedType = "1";
                category = "payamresan_othermessage";
            } else if (type.trim().equals("survey")) {
                category = "payamresan_survey";
            }
        } else {
            storedType = "image";
            category = "payamresan_media";
        }
        store.saveNotifyType(storedType);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults: vibration and sound on, lock-screen display off.
        Boolean isVibrate = appSharedPrefs.getBoolean("appVibrate", true);
        Boolean isRingtone = appSharedPrefs.getBoolean("appAlarm", true);
        Boolean showOnLockScreen = appSharedPrefs.getBoolean("swith_NotifyLockScreen", false);
        Uri uriRingtone = null;
        // With sound turned off, a RingtoneManager default URI is used; otherwise the saved
        // ringtone is used, falling back to the system notification sound.
        if (!isRingtone) {
            uriRingtone = RingtoneManager.getDefaultUri(0);
        } else {
            uriRingtone = Uri.parse(appSharedPrefs
                    .getString("AlarmRingtonePref", Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
        }

        final String CHANNEL_ID = "payamresan_chanel_1365";

        // Channels exist only from Android O, and recreating an existing channel ID is allowed.
        // There, the channel's settings rather than the builder's sound or priority govern
        // delivery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "payamresan_chanel_message",
                    importance
            );
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
        // A null bitmap selects the big-text style; otherwise the bitmap fills a big-picture
        // style.
        if (bitmap == null) {
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSound(uriRingtone)
                    .setSmallIcon(R.drawable.ic_stat_message)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentTitle("Example Chat")
                    .setContentText(text)
                    .setCategory(category)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setLights(0xff0000ff, 500, 500)
                    .setStyle(bigTextStyle)
                    .setContentIntent(pendingIntent)
                    .setVisibility(showOnLockScreen == false ? Notification.VISIBILITY_SECRET : Notification.VISIBILITY_PUBLIC)
                    .build();
            // Vibration is OR-ed into the built notification's defaults only when the preference
            // allows it.
            if (isVibrate)
                notification.defaults |= Notification.DEFAULT_VIBRATE;

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            // The tag is the category and the ID is always 0, so a new notification replaces the
            // previous one of the same category instead of stacking.
            notificationManager.notify(category, 0, notification);
        } else {
            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
            pictureStyle.setBigContentTitle("Example Chat");
            // The summary shows the text with HTML markup stripped, while the content text keeps
            // it raw.
            pictureStyle.setSummaryText(Html.fromHtml(text).toString());
            pictureStyle.bigPicture(bitmap);
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSound(uriRingtone)
                    .setSmallIcon(R.drawable.ic_stat_message)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setContentTitle("Example Chat")
                    .setCategory(category)
                    .setStyle(pictureStyle).setAutoCancel(true).setContentText(text)
                    .setNumber(1)
                    .setColor(Color.WHITE)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setLights(0xff0000ff, 500, 500)
                    .setContentIntent(pendingIntent).setVisibility(showOnLockScreen == false ? Notification.VISIBILITY_SECRET : Notification.VISIBILITY_PUBLIC)
                    .build();
            if (isVibrate)
                notification.defaults |= Notification.DEFAULT_VIBRATE;

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            notificationManager.notify(category, 0, notification);
        }
        AppPrefs preferences = store.settings.preferences;
        try {
            // Increase the stored unread counter and show it on the launcher icon.
            SharedPreferences.Editor editor = AppPrefs.clientPrefs.edit();
            // A missing counter counts as 0, so the first message stores 1; a stored 4 becomes 5.
            int count = (AppPrefs.clientPrefs.contains("UNREADMESSAGEBADGE")
                    ? AppPrefs.clientPrefs.getInt("UNREADMESSAGEBADGE", 0) : 0) + 1;
            editor.putInt("UNREADMESSAGEBADGE", count);
            editor.apply();
            ShortcutBadger.applyCount(preferences.context, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
