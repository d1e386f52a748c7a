/*
 * When called, rewrites the stored tag links of the push identified by SettingsActivity2.pushId.
 * It checks the preferences named by the map's keys and inserts a PushTag for each checkbox that
 * is checked, then returns 1.
 */
package app.core;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.gallaren.messenger.data.local.database.model.PushTag;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

final class PushTagSyncTask implements Callable {
    private final SettingsActivity2.SettingsFragment settingsFragment;
    /**
     * Only the keys are used; each one names a preference looked up in the settings fragment.
     */
    private final Map tagPreferences;

    @Override
    public final Object call() {
        UserViewModel viewModel = settingsFragment.viewModel;
        String pushId = SettingsActivity2.pushId;
        // Replace all stored tags of this push with the currently checked ones
        viewModel.appComponent.database.pushTagDao().deleteByPushId(pushId);
        for (String key : (Set<String>) tagPreferences.keySet()) {
            Preference preference = settingsFragment.findPreference(key);
            // A key with no preference gives null, which fails instanceof, so it is skipped like
            // any non-checkbox preference.
            if (preference instanceof CheckBoxPreference) {
                CheckBoxPreference checkBox = (CheckBoxPreference) preference;
                if (checkBox.isChecked()) {
                    // Both the key and pushId must parse as integers. Otherwise
                    // NumberFormatException stops the loop after the delete above has already run.
                    PushTag tag = new PushTag(Integer.parseInt(checkBox.getKey()), Integer.parseInt(SettingsActivity2.pushId));
                    viewModel.appComponent.database.pushTagDao().insert(tag);
                }
            }
        }
        return 1;
    }

    public PushTagSyncTask(SettingsActivity2.SettingsFragment settingsFragment, Map tagPreferences) {
        this.settingsFragment = settingsFragment;
        this.tagPreferences = tagPreferences;
    }
}
