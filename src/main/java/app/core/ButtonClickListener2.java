package app.core;

import android.view.View;
import android.widget.ImageButton;

/**
 * Holds only the button, not the activity; the click passes both the button and the clicked view
 * to a TagListActivity helper.
 */
final class ButtonClickListener2 implements View.OnClickListener {
    private final ImageButton button;

    public ButtonClickListener2(ImageButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View it) {
        TagListActivity.access$1100(this.button, it);
    }
}
