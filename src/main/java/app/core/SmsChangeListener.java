/*
 * Forwards each change of the SMS preference to the fragment's onSmsChange; the boolean it returns
 * decides whether Android stores the new value.
 */
package app.core;

import android.preference.Preference;

/**
 * Forwards preference changes to the fragment's onSmsChange.
 */
final class SmsChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity.NotificationSettingsFragment fragment;

    public SmsChangeListener(SettingsActivity.NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return fragment.onSmsChange(newValue);
    }
}
