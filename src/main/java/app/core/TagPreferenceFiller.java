/*
 * Adds one checkbox preference per Tag to the shared settings screen, titled with the tag's
 * description and showing a 45 by 45 rectangle icon painted in the tag's color. Each box starts
 * unchecked, and change handling is attached only when a push id other than "0" is set.
 */
package app.core;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.preference.CheckBoxPreference;

import com.gallaren.messenger.data.local.database.model.Tag;

import java.util.List;

import io.reactivex.functions.Consumer;

final class TagPreferenceFiller implements Consumer {
    private final SettingsActivity2.SettingsFragment host;

    public TagPreferenceFiller(SettingsActivity2.SettingsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void accept(Object value) {
        SettingsActivity2.SettingsFragment fragment = this.host;
        List<Tag> tags = (List) value;
        int i = 0;
        while (i <= tags.size() - 1) {
            CheckBoxPreference checkboxPref = new CheckBoxPreference(fragment.getActivity());
            ShapeDrawable shapeDrw = new ShapeDrawable(new RectShape());
            shapeDrw.setIntrinsicHeight(45);
            shapeDrw.setIntrinsicWidth(45);
            shapeDrw.setBounds(new Rect(30, 30, 30, 30));
            int next = i + 1;
            // Keys are tag ids, as for a tag added on the screen.
            checkboxPref.setKey(String.valueOf(tags.get(i).getId()));
            Tag tag = tags.get(i);
            checkboxPref.setTitle(tag.getTagDesc());
            // "0" and the empty string mean no color, leaving the paint at its default; any other
            // string goes to Color.parseColor, which throws IllegalArgumentException for text it
            // cannot parse.
            if (!(tag.getTagColor().equals("0") || tag.getTagColor().equals(""))) {
                shapeDrw.getPaint().setColor(Color.parseColor(tag.getTagColor()));
            }
            checkboxPref.setIcon(shapeDrw);
            checkboxPref.setChecked(false);
            if (!SettingsActivity2.pushId.equals("0")) {
                // The forwarder passes changes to the fragment's onResetConfirmed.
                checkboxPref.setOnPreferenceChangeListener(new PreferenceChangeForwarder(fragment));
            }
            SettingsActivity2.preferenceScreen.addPreference(checkboxPref);
            i = next;
        }
    }
}
