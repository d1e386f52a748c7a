/*
 * Forwards a preference's new value to the settings fragment's onAlarmChange, which counts the
 * change and accepts it; the fragment attaches it to both the sound and alarm switches.
 */
package app.core;

import android.preference.Preference;

final class AlarmChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity.NotificationSettingsFragment fragment;

    public AlarmChangeListener(SettingsActivity.NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return fragment.onAlarmChange(newValue);
    }
}
