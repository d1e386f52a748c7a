/*
 * Computes a descendant view's bounds in an ancestor's coordinates. It builds one transform by
 * walking up the parent chain, maps the descendant's local rectangle through it and rounds the
 * edges to whole pixels. A Matrix and a RectF are cached per thread, so repeated calls on one
 * thread allocate nothing.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class DescendantRectUtils {
    private static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    private static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        Matrix tmpMatrix = matrixCache.get();
        if (tmpMatrix == null) {
            tmpMatrix = new Matrix();
            matrixCache.set(tmpMatrix);
        } else {
            // A reused matrix must be cleared, or the previous call's transform would be
            // compounded into this one.
            tmpMatrix.reset();
        }

        offsetMatrixToAncestor(parent, descendant, tmpMatrix);

        RectF tmpRectF = rectFCache.get();
        if (tmpRectF == null) {
            tmpRectF = new RectF();
            rectFCache.set(tmpRectF);
        }

        tmpRectF.set(out);
        tmpMatrix.mapRect(tmpRectF);
        // Adding 0.5 before the cast rounds positive edges to nearest, so 12.6 becomes 13 and 12.4
        // becomes 12.
        out.set(
                (int) (tmpRectF.left + 0.5f),
                (int) (tmpRectF.top + 0.5f),
                (int) (tmpRectF.right + 0.5f),
                (int) (tmpRectF.bottom + 0.5f)
        );
    }

    private static void offsetMatrixToAncestor(ViewParent parent, View descendant, Matrix matrix) {
        ViewParent node = descendant.getParent();
        // Recursing before translating makes the outermost ancestor's steps come first in the
        // pre-multiplied chain. The walk stops at parent, or at the first non-View parent if
        // parent is never reached.
        if (node instanceof View && node != parent) {
            View parentView = (View) node;
            offsetMatrixToAncestor(parent, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }

        matrix.preTranslate(descendant.getLeft(), descendant.getTop());
        if (!descendant.getMatrix().isIdentity()) {
            matrix.preConcat(descendant.getMatrix());
        }
    }
}
