/*
 * Keeps the settings activity, the colour button, the description field and the dialog from when
 * the dialog was built. A click passes all four to SettingsActivity2.saveTag, so the chosen colour
 * and the typed text are read at click time, not when the listener was made.
 */
package app.core;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The new-tag dialog's save button: stores the tag with the colour on the colour button.
 */
final class SaveTagClickListener implements View.OnClickListener {
    private final SettingsActivity2 activity;
    private final ImageButton colorButton;
    private final TextView tagDescText;
    private final AppCompatDialog dialog;

    public SaveTagClickListener(SettingsActivity2 activity, ImageButton colorButton, TextView tagDescText, AppCompatDialog dialog) {
        this.activity = activity;
        this.colorButton = colorButton;
        this.tagDescText = tagDescText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity2.saveTag(activity, colorButton, tagDescText, dialog);
    }
}
