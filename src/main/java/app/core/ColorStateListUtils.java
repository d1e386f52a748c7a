/*
 * Builds and checks ColorStateList objects for touch feedback colors. createColorStateList reads a
 * source list at a series of state sets through getAlphaAdjustedColor and pairs the results with
 * matching state specs. On Lollipop and later it uses two specs with alpha doubled. Before that it
 * uses ten specs with alpha unchanged, and transparent for the selected-only and default states.
 * validateRippleColor substitutes transparent for null, and isEnabledAndInteractive tests a view's
 * state set.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public class ColorStateListUtils {
    /**
     * Read once at class load; createColorStateList and getAlphaAdjustedColor both branch on it,
     * so they always agree.
     */
    public static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    private static final int[] HOVERED_FOCUSED_STATE = new int[]{android.R.attr.state_hovered, android.R.attr.state_focused};
    private static final int[] FOCUSED_STATE = new int[]{android.R.attr.state_focused};
    private static final int[] HOVERED_STATE = new int[]{android.R.attr.state_hovered};
    private static final int[] SELECTED_PRESSED_STATE = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
    private static final int[] SELECTED_HOVERED_FOCUSED_STATE = new int[]{android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};
    private static final int[] SELECTED_FOCUSED_STATE = new int[]{android.R.attr.state_selected, android.R.attr.state_focused};
    private static final int[] SELECTED_HOVERED_STATE = new int[]{android.R.attr.state_selected, android.R.attr.state_hovered};
    private static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};
    private static final int[] ENABLED_PRESSED_STATE = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static String logTag = ColorStateListUtils.class.getSimpleName();

    private ColorStateListUtils() {
    }

    public static ColorStateList createColorStateList(ColorStateList backgroundTintList) {
        int[][] states;
        int[] colors;
        if (lollipopOrLater) {
            // ColorStateList uses the first spec that matches, so selected comes before the
            // StateSet.NOTHING fallback. Selected rows get the selected-and-pressed color, and all
            // other states get the pressed color.
            states = new int[][]{SELECTED_STATE, StateSet.NOTHING};
            colors = new int[]{getAlphaAdjustedColor(backgroundTintList, SELECTED_PRESSED_STATE), getAlphaAdjustedColor(backgroundTintList, PRESSED_STATE)};
            return new ColorStateList(states, colors);
        } else {
            // More specific specs come before the specs they contain, for example
            // selected-and-pressed before selected, or the plain selected entry would win.
            // Selected-only and the fallback get transparent.
            states = new int[][]{SELECTED_PRESSED_STATE, SELECTED_HOVERED_FOCUSED_STATE, SELECTED_FOCUSED_STATE, SELECTED_HOVERED_STATE, SELECTED_STATE, PRESSED_STATE, HOVERED_FOCUSED_STATE, FOCUSED_STATE, HOVERED_STATE, StateSet.NOTHING};
            colors = new int[]{getAlphaAdjustedColor(backgroundTintList, SELECTED_PRESSED_STATE), getAlphaAdjustedColor(backgroundTintList, SELECTED_HOVERED_FOCUSED_STATE), getAlphaAdjustedColor(backgroundTintList, SELECTED_FOCUSED_STATE), getAlphaAdjustedColor(backgroundTintList, SELECTED_HOVERED_STATE), Color.TRANSPARENT, getAlphaAdjustedColor(backgroundTintList, PRESSED_STATE), getAlphaAdjustedColor(backgroundTintList, HOVERED_FOCUSED_STATE), getAlphaAdjustedColor(backgroundTintList, FOCUSED_STATE), getAlphaAdjustedColor(backgroundTintList, HOVERED_STATE), Color.TRANSPARENT};
            return new ColorStateList(states, colors);
        }
    }

    public static ColorStateList validateRippleColor(ColorStateList rippleColor) {
        if (rippleColor == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        } else {
            int defaultColor;
            // Only logs a warning, and only on API levels LOLLIPOP_MR1 through O_MR1, when the
            // default color is fully transparent but the enabled-and-pressed color is not. The
            // list is returned unchanged either way, and defaultColor is assigned only for this
            // test.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && Color.alpha(defaultColor = rippleColor.getDefaultColor()) == 0 && Color.alpha(rippleColor.getColorForState(ENABLED_PRESSED_STATE, Color.TRANSPARENT)) != 0) {
                Log.w(logTag, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }

            return rippleColor;
        }
    }

    /**
     * True only when the set holds state_enabled and at least one of focused, pressed or hovered;
     * an empty set gives false.
     */
    public static boolean isEnabledAndInteractive(int[] stateSet) {
        boolean isEnabled = false;
        boolean isInteractive = false;
        int[] states = stateSet;
        int count = stateSet.length;

        for (int index = 0; index < count; ++index) {
            int state;
            if ((state = states[index]) == android.R.attr.state_enabled) {
                isEnabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                isInteractive = true;
            }
        }

        return isEnabled && isInteractive;
    }

    private static int getAlphaAdjustedColor(ColorStateList colorStateList, int[] stateSet) {
        // A null list yields color 0, which is fully transparent.
        int color = colorStateList != null ? colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor()) : 0;
        int alpha;
        if (lollipopOrLater) {
            // Doubles alpha and caps it, so 0x40 becomes 0x80 and 0xA0 becomes 0xFF. The new alpha
            // then replaces the top byte, and the low 24 RGB bits are kept.
            alpha = Math.min(Color.alpha(color) * 2, 255);
            if (alpha < 0 || alpha > 255) {
                throw new IllegalArgumentException("alpha must be between 0 and 255.");
            }

            color = alpha << 24 | 16777215 & color;
        }

        return color;
    }
}
