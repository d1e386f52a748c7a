/*
 * Static helpers that set menu item attributes through the AndroidX SupportMenuItem interface when
 * the item implements it, and otherwise through the framework MenuItem setter on API 26 (O) and
 * above. On older platforms a plain item is left unchanged with no notice, except in
 * setActionProvider, which logs a warning for any plain item on any version.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ActionProvider;

public final class MenuItemCompat {

    /**
     * Support items return whatever setSupportActionProvider returns; any other item is returned
     * exactly as passed, with no provider set.
     */
    public static MenuItem setActionProvider(MenuItem item, ActionProvider provider) {
        if (item instanceof SupportMenuItem) {
            return ((SupportMenuItem) item).setSupportActionProvider(provider);
        }
        Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
        return item;
    }

    /**
     * The framework setter in the else branch exists only from API 26, hence the version check;
     * every setter below follows the same two-branch pattern.
     */
    public static void setContentDescription(MenuItem item, CharSequence contentDescription) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setContentDescription(contentDescription);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            item.setContentDescription(contentDescription);
        }
    }

    public static void setTooltipText(MenuItem item, CharSequence tooltipText) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setTooltipText(tooltipText);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            item.setTooltipText(tooltipText);
        }
    }

    /**
     * modifiers is passed through unchanged to whichever setter runs; below API 26 a plain
     * MenuItem gets no shortcut at all.
     */
    public static void setNumericShortcut(MenuItem item, char c, int modifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setNumericShortcut(c, modifiers);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            item.setNumericShortcut(c, modifiers);
        }
    }

    public static void setAlphabeticShortcut(MenuItem item, char c, int modifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setAlphabeticShortcut(c, modifiers);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            item.setAlphabeticShortcut(c, modifiers);
        }
    }

    /**
     * Tint list and tint mode are set by separate calls, and both fall under the same API 26 rule,
     * so on older platforms a plain item gets neither.
     */
    public static void setIconTintList(MenuItem item, ColorStateList tint) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintList(tint);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            item.setIconTintList(tint);
        }
    }

    public static void setIconTintMode(MenuItem item, PorterDuff.Mode tintMode) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintMode(tintMode);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            item.setIconTintMode(tintMode);
        }
    }

}
