/*
 * Reads and writes a view's start and end margins. On API 17 (JELLY_BEAN_MR1) and later it uses
 * the layout-direction-aware getters and setters. Below that it falls back to the left and right
 * fields.
 */
package app.core;

import android.os.Build;
import android.view.ViewGroup;

public final class MarginCompat {

    public static int getStartMargin(ViewGroup.MarginLayoutParams params) {
        // Those methods do not exist before API 17, so start is treated as left whatever the
        // layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return params.getMarginStart();
        } else {
            return params.leftMargin;
        }
    }

    public static int getEndMargin(ViewGroup.MarginLayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return params.getMarginEnd();
        } else {
            return params.rightMargin;
        }
    }

    public static void setStartMargin(ViewGroup.MarginLayoutParams params, int start) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(start);
        } else {
            params.leftMargin = start;
        }
    }

    public static void setEndMargin(ViewGroup.MarginLayoutParams params, int end) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(end);
        } else {
            params.rightMargin = end;
        }
    }
}
