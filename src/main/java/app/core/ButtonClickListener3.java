package app.core;

import android.widget.Button;

/**
 * Forwards the click to MessageListFragment.handleButtonClick with the button captured at
 * construction. The click argument is ignored.
 */
final class ButtonClickListener3 implements Consumer {
    private final Button button;

    @Override
    public void onClick(Object shadow) {
        MessageListFragment.handleButtonClick(this.button);
    }

    public ButtonClickListener3(Button button) {
        super();
        this.button = button;
    }
}
