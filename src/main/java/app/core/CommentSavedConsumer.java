/*
 * Rx success callback of a comment save. It does not read the emitted Integer: on any emission it
 * passes the captured fragment, row position, text view and dialog to
 * MessageListFragment.applyComment.
 */
package app.core;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import io.reactivex.functions.Consumer;

/**
 * After the comment was saved, shows it on the row and closes the dialog.
 */
final class CommentSavedConsumer implements Consumer<Integer> {
    private final MessageListFragment fragment;
    private final int position;
    private final TextView textView;
    private final AppCompatDialog dialog;

    public CommentSavedConsumer(MessageListFragment fragment, int position, TextView textView, AppCompatDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Integer result) {
        MessageListFragment.applyComment(fragment, position, textView, dialog);
    }
}
