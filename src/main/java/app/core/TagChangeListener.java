/*
 * A single stateless listener shared by every tag checkbox. By the listener contract, whatever
 * resetSelection returns decides whether the checkbox keeps the new value.
 */
package app.core;

import android.preference.Preference;

/**
 * Change listener of a tag checkbox added on the tag screen; hands the new value to
 * SettingsActivity2.resetSelection.
 */
final class TagChangeListener implements Preference.OnPreferenceChangeListener {
    public static final TagChangeListener INSTANCE = new TagChangeListener();

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return SettingsActivity2.resetSelection(newValue);
    }
}
