/*
 * Syncs tag checkboxes on the settings screen with a list of PushTag values: every checkbox whose
 * key appears in the shared preferences is first unchecked, then those whose key equals a push
 * tag's id are checked.
 */
package app.core;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.gallaren.messenger.data.local.database.model.PushTag;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

final class TagCheckUpdater implements Consumer {

    private final SettingsActivity2.SettingsFragment host;

    public TagCheckUpdater(SettingsActivity2.SettingsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void accept(Object value) {
        SettingsActivity2.SettingsFragment fragment = this.host;
        List pushTags = (List) value;
        Map<String, ?> keys = SettingsActivity2.sharedPrefs.getAll();
        Iterator keyIterator = keys.keySet().iterator();
        // Clearing first means a tag absent from the list ends unchecked; an empty list leaves
        // every box cleared.
        while (keyIterator.hasNext()) {
            Preference pref = fragment.findPreference((String) keyIterator.next());
            if (pref instanceof CheckBoxPreference) {
                ((CheckBoxPreference) pref).setChecked(false);
            }
        }
        int i = 0;
        while (i <= pushTags.size() - 1) {
            PushTag pushTag = (PushTag) pushTags.get(i);
            Iterator keyIterator2 = keys.keySet().iterator();
            while (keyIterator2.hasNext()) {
                Preference pref2 = fragment.findPreference((String) keyIterator2.next());
                if (pref2 instanceof CheckBoxPreference) {
                    // Keys hold tag ids as strings, so tag id 7 matches only the preference keyed
                    // "7"; only keys stored in shared preferences are ever compared.
                    if (pref2.getKey().equals(String.valueOf(pushTag.getTagId()))) {
                        ((CheckBoxPreference) pref2).setChecked(true);
                    }
                }
            }
            i++;
        }
    }
}
