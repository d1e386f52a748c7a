/*
 * Keeps the fragment, message id and dialog TextView; call() passes them to fragment.saveComment,
 * so the text is read when the callable runs, not when it is built.
 */
package app.core;

import android.widget.TextView;

import java.util.concurrent.Callable;

/**
 * Stores the dialog's text as the message's comment when called; returns 1 when stored, else 0.
 */
final class SaveCommentCallable implements Callable<Integer> {
    private final MessageListFragment fragment;
    private final String id;
    private final TextView textView;

    public SaveCommentCallable(MessageListFragment fragment, String id, TextView textView) {
        this.fragment = fragment;
        this.id = id;
        this.textView = textView;
    }

    @Override
    public final Integer call() {
        return fragment.saveComment(id, textView);
    }
}
