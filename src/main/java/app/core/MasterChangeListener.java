/*
 * Lets the notification settings fragment decide each change of the preference it is attached to:
 * the boolean from onMasterChange is returned as is, so false keeps the new value from being
 * saved.
 */
package app.core;

import android.preference.Preference;

/**
 * Forwards preference changes to the fragment's onMasterChange.
 */
final class MasterChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity.NotificationSettingsFragment fragment;

    public MasterChangeListener(SettingsActivity.NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return fragment.onMasterChange(newValue);
    }
}
