/*
 * Raw-typed Consumer, so it fits any error slot. Each call repeats enableButton on the same
 * button, and the button stays referenced for as long as the consumer is.
 */
package app.core;

import android.widget.Button;

import io.reactivex.functions.Consumer;

/**
 * On an error, passes the button captured at construction to MessageListFragment.enableButton.
 * The error itself is ignored.
 */
final class EnableButtonErrorConsumer implements Consumer {
    private final Button button;

    @Override
    public void accept(Object error) {
        MessageListFragment.enableButton(this.button);
    }

    public EnableButtonErrorConsumer(Button button) {
        super();
        this.button = button;
    }
}
