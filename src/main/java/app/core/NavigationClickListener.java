package app.core;

import android.view.View;

/**
 * Forwards navigation clicks to CommentDialogActions with the stored CommentDialog.
 */
final class NavigationClickListener implements View.OnClickListener {

    private final CommentDialog activity;

    public NavigationClickListener(CommentDialog fragment) {
        this.activity = fragment;
    }

    @Override
    public final void onClick(View v) {

        CommentDialogActions.onNavigationClick(activity);

    }
}
