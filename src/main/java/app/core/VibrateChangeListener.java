/*
 * Holds the notification settings fragment, so a change on the preference it is set on reaches
 * onVibrateChange. That method's boolean decides whether the new value is kept.
 */
package app.core;

import android.preference.Preference;

/**
 * Forwards preference changes to the fragment's onVibrateChange.
 */
final class VibrateChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity.NotificationSettingsFragment fragment;

    public VibrateChangeListener(SettingsActivity.NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return fragment.onVibrateChange(newValue);
    }
}
