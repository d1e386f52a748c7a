package app.core;

import android.graphics.Matrix;
import android.view.View;

class ViewTransitionImpl extends u279u237 {
    @Override
    public void Ι(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public float ǃ(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void ǃ(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public void ǃ(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void ι(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void ǃ(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
