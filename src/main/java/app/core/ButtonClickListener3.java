package app.core;

import android.widget.Button;

import io.reactivex.functions.Consumer;

/**
 * Forwards the click to MessageListFragment.enableButton with the button captured at
 * construction. The click argument is ignored.
 */
final class ButtonClickListener3 implements Consumer {
    private final Button button;

    @Override
    public void accept(Object shadow) {
        MessageListFragment.enableButton(this.button);
    }

    public ButtonClickListener3(Button button) {
        super();
        this.button = button;
    }
}
