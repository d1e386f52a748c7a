/*
 * Forwards each change of the ringtone preference to the fragment's onRingtoneChange; the boolean
 * it returns decides whether Android stores the new value.
 */
package app.core;

import android.preference.Preference;

/**
 * Forwards preference changes to the fragment's onRingtoneChange.
 */
final class RingtoneChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity.NotificationSettingsFragment fragment;

    public RingtoneChangeListener(SettingsActivity.NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return fragment.onRingtoneChange(newValue);
    }
}
