/*
 * Built with the comment dialog's text field and confirm button; each emitted comment string is
 * handed with both to MessageListFragment.showComment, which fills the field and enables the
 * button.
 */
package app.core;

import android.widget.Button;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

/**
 * Puts the loaded comment into the dialog's text field and enables its confirm button.
 */
final class ResultConsumer implements Consumer<String> {
    private final TextView textView;
    private final Button button;

    public ResultConsumer(TextView textView, Button button) {
        this.textView = textView;
        this.button = button;
    }

    @Override
    public final void accept(String text) {
        MessageListFragment.showComment(textView, button, text);
    }
}
