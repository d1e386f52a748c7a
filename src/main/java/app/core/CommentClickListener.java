/*
 * Click handler for the comment dialog's confirm button. It keeps the fragment, message id, text
 * view, list position and dialog given at construction, and on a click hands all five to
 * MessageListFragment.submitComment. The row and the dialog it acts on are therefore fixed when
 * the listener is built.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The comment dialog's confirm button: saves the text for the message at this list position.
 */
final class CommentClickListener implements View.OnClickListener {
    private final MessageListFragment fragment;
    private final String id;
    private final TextView textView;
    private final int position;
    private final AppCompatDialog dialog;

    public CommentClickListener(MessageListFragment fragment, String id, TextView textView, int position, AppCompatDialog dialog) {
        this.fragment = fragment;
        this.id = id;
        this.textView = textView;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MessageListFragment.submitComment(fragment, id, textView, position, dialog);
    }
}
