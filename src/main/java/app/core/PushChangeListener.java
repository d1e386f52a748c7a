/*
 * Forwards each change of the push preference to the fragment's onPushChange; the boolean it
 * returns decides whether Android stores the new value.
 */
package app.core;

import android.preference.Preference;

/**
 * Forwards preference changes to the fragment's onPushChange.
 */
final class PushChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity.NotificationSettingsFragment fragment;

    public PushChangeListener(SettingsActivity.NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return fragment.onPushChange(newValue);
    }
}
