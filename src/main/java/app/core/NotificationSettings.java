/*
 * Reads smsStatus once, at construction, from the given map. Each switch getter reads
 * Prefs.preferences again on every call and returns true when the key is unset.
 */
package app.core;

import java.util.Map;

/**
 * What the settings screen shows: the delivery channels from the stored smsStatus ("3" SMS and
 * push, "2" push only, "0" SMS only) and the local switches from the default preferences.
 */
final class NotificationSettings {
    private final String smsStatus;

    public NotificationSettings(Map<String, String> settings) {
        smsStatus = settings.get("current_smsStatus");
    }

    public boolean isNotification() {
        return Prefs.preferences.getBoolean("switch_Notify", true);
    }

    public boolean isAlarm() {
        return Prefs.preferences.getBoolean("appAlarm", true);
    }

    public boolean isVibrate() {
        return Prefs.preferences.getBoolean("appVibrate", true);
    }

    public boolean isSound() {
        return Prefs.preferences.getBoolean("switch_Sound", true);
    }

    public boolean isRingtoneOn() {
        return Prefs.preferences.getBoolean("switch_Ringtone", true);
    }

    /**
     * Only "2" turns SMS off and only "0" turns push off; any other value, null included, leaves
     * both on, so "3" or a missing key gives true for each.
     */
    public boolean isNotifyWithSms() {
        return !"2".equals(smsStatus);
    }

    public boolean isNotifyWithPush() {
        return !"0".equals(smsStatus);
    }
}
