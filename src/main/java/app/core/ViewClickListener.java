/*
 * A click listener that closes its AppCompatDialog through TagListActivity.dismissDialog and
 * ignores the clicked view.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

final class ViewClickListener implements View.OnClickListener {
    private final AppCompatDialog dialog;

    public ViewClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        TagListActivity.dismissDialog(this.dialog);
    }
}
