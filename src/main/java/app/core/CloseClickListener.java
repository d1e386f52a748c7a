/*
 * Connects a click to PasscodeChangeDialog's static dismissDialog for the dialog it was created
 * with; the clicked view is not used.
 */
package app.core;

import android.view.View;

/**
 * Closes the passcode dialog without saving.
 */
final class CloseClickListener implements View.OnClickListener {
    private final PasscodeChangeDialog owner;

    CloseClickListener(PasscodeChangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PasscodeChangeDialog.dismissDialog(owner);
    }
}
