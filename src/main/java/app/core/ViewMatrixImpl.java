/*
 * Maps a Matrix between a view's local and global coordinates by calling the View methods
 * directly. On NoSuchMethodError it clears a static flag, so that direction becomes a no-op for
 * the rest of the process.
 */
package app.core;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

class ViewMatrixImpl extends TransitionAlphaHelper {

    private static boolean lookupSupported = true;
    private static boolean globalMatrixSupported = true;
    private static boolean localMatrixSupported = true;

    @Override
    @SuppressLint("NewApi")
    public void transformToGlobal(View view, Matrix matrix) {
        if (globalMatrixSupported) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError e) {
                // From here on, every call in this direction leaves the matrix unchanged.
                globalMatrixSupported = false;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void transformToLocal(View view, Matrix matrix) {
        if (localMatrixSupported) {
            try {
                view.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError e) {
                localMatrixSupported = false;
            }
        }
    }

}
