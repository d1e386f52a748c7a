/*
 * Click handler that ignores the view and calls the static SettingsActivity2.showAddTagDialog with
 * the activity captured at construction.
 */
package app.core;

import android.view.View;

/**
 * The tag screen's add button: opens the new-tag dialog.
 */
final class FabClickListener implements View.OnClickListener {
    private final SettingsActivity2 activity;

    public FabClickListener(SettingsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity2.showAddTagDialog(activity);
    }
}
