/*
 * Builds its swatch grid in code, without a layout resource. Every tap goes through one onClick,
 * which reads the colour back from the tapped view's tag.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A grid of colour swatches; a tap hands the swatch's colour to colorListener and closes the
 * dialog.
 */
public class ColorPickerDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Twelve opaque colours in four columns make a grid of three rows, filled in this order.
     */
    static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF009688,
            0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF607D8B};

    public ColorPickedListener colorListener;

    public ColorPickerDialog(Context context) {
        super(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // 48dp converted to pixels and truncated; at density 2.0 each swatch is 96px square.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // These margins are raw pixels and, unlike the swatch size, are not scaled by density.
            params.setMargins(8, 8, 8, 8);
            grid.addView(swatch, params);
        }
        grid.setBackgroundColor(Color.WHITE);
        setContentView(grid);
    }

    @Override
    public void onClick(View swatch) {
        // With no listener set, a tap still closes the dialog, but the chosen colour goes nowhere.
        if (colorListener != null) {
            // The tag holds the int boxed in the constructor, so this cast always succeeds for
            // these swatches.
            colorListener.onColorPicked((Integer) swatch.getTag());
        }
        dismiss();
    }
}
