package app.core;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The clicked view is ignored; only the CommentDialog is passed on.
 */
final class ViewClickListener implements View.OnClickListener {
    private final AppCompatDialog callback;

    public ViewClickListener(AppCompatDialog callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        TagListActivity.dismissDialog(this.callback);
    }
}
