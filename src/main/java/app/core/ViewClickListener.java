package app.core;

import android.view.View;

/**
 * The clicked view is ignored; only the CommentDialog is passed on.
 */
final class ViewClickListener implements View.OnClickListener {
    private final CommentDialog callback;

    public ViewClickListener(CommentDialog callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        TagListActivity.access$1300(this.callback);
    }
}
