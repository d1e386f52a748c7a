/*
 * Click handler that ignores the clicked view and passes only the captured dialog to
 * MessageListFragment.dismissDialog, so it can be attached to any button of that dialog.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The comment dialog's cancel button.
 */
final class DismissClickListener implements View.OnClickListener {
    private final AppCompatDialog dialog;

    public DismissClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MessageListFragment.dismissDialog(dialog);
    }
}
