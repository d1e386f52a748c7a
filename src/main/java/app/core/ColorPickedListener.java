/*
 * Keeps the button from construction, so the colour callback needs only the ARGB int; the painting
 * itself is done by SettingsActivity2.applyColor.
 */
package app.core;

import android.widget.ImageButton;

/**
 * Receives the colour chosen in a ColorPickerDialog and paints the new-tag dialog's colour button
 * with it.
 */
final class ColorPickedListener {
    private final ImageButton colorButton;

    public ColorPickedListener(ImageButton colorButton) {
        this.colorButton = colorButton;
    }

    public final void onColorPicked(int color) {
        SettingsActivity2.applyColor(colorButton, color);
    }
}
