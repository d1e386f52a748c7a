/*
 * Routes a preference change to the settings fragment's onResetConfirmed, whose boolean result
 * decides whether the preference accepts the new value.
 */
package app.core;

import android.preference.Preference;

final class PreferenceChangeForwarder implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity2.SettingsFragment host;

    public PreferenceChangeForwarder(SettingsActivity2.SettingsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return this.host.onResetConfirmed(newValue);
    }
}
