/*
 * Maps each ViewBoundsApplier operation directly onto the matching View method: transition alpha,
 * transition visibility, setting all four bounds at once, and converting a matrix between
 * view-local and global coordinates.
 */
package app.core;

import android.graphics.Matrix;
import android.view.View;

class ViewTransitionImpl extends ViewBoundsApplier {
    @Override
    public void setAlpha(View view, float alpha) {
        // Transition alpha is kept apart from the view's ordinary alpha property, so a transition
        // does not overwrite the alpha the app has set.
        view.setTransitionAlpha(alpha);
    }

    @Override
    public float getAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public void applyBounds(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void transformToGlobal(View view, Matrix matrix) {
        // The matrix passed in is modified in place.
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void transformToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
