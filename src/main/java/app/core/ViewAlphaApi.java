/*
 * The default behaviour passes each call straight to the View. clearAnimations and resetAnimations
 * do nothing here, leaving any such work to subclasses.
 */
package app.core;

import android.graphics.Matrix;
import android.view.View;

/**
 * Base of the transition view helpers: plain view calls that the API-level subclasses override.
 */
abstract class ViewAlphaApi {

    public void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public float getAlpha(View view) {
        return view.getAlpha();
    }

    public void clearAnimations(View view) {
    }

    public void resetAnimations(View view) {
    }

    public void transformToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    public void transformToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    /**
     * Sets the four edges directly, one by one; width and height follow from them, so left 10 and
     * right 110 give a width of 100.
     */
    public void applyBounds(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setTransitionVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
