package app.core;

import android.view.View;
import android.widget.ImageButton;

/**
 * Holds only the button, not the activity; the click passes both the button and the clicked view
 * to the tag screen's colour picker.
 */
final class ButtonClickListener2 implements View.OnClickListener {
    private final ImageButton button;

    public ButtonClickListener2(ImageButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View it) {
        SettingsActivity2.showColorPicker(this.button, it);
    }
}
