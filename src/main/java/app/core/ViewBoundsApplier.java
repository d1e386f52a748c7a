/*
 * Sets a view's four edges in one call through a platform method that is not in the public SDK,
 * and stops trying for the rest of the process once that method is found missing.
 */
package app.core;

import android.annotation.SuppressLint;
import android.view.View;

class ViewBoundsApplier extends ViewMatrixImpl {

    // Cleared once the hidden method turns out to be unavailable
    private static boolean supported = true;

    @Override
    @SuppressLint("NewApi")
    public void applyBounds(View view, int left, int top, int right, int bottom) {
        // After one NoSuchMethodError, later calls do nothing and leave the view's bounds
        // unchanged.
        if (supported)
            try {
                view.setLeftTopRightBottom(left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                supported = false;
            }
    }

}
