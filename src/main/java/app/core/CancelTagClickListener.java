/*
 * Passes the click to SettingsActivity2's static cancelTagDialog with the activity and dialog
 * captured at construction; the clicked view is ignored.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The new-tag dialog's cancel button.
 */
final class CancelTagClickListener implements View.OnClickListener {
    private final SettingsActivity2 activity;
    private final AppCompatDialog dialog;

    public CancelTagClickListener(SettingsActivity2 activity, AppCompatDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity2.cancelTagDialog(activity, dialog);
    }
}
