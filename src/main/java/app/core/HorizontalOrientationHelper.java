package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal axis: start and end use left and right, and the other axis uses top and bottom.
 */
final class HorizontalOrientationHelper extends LayoutOrientationHelper {
    HorizontalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, (byte) 0);
    }

    @Override
    public final int getEndAfterPadding() {
        // Without a RecyclerView the right padding counts as 0, the same fallback every padding
        // read here uses.
        return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
    }

    @Override
    public final int getEnd() {
        return this.layoutManager.getWidth();
    }

    @Override
    public final void offsetChildren(int offset) {
        this.layoutManager.offsetChildrenHorizontal(offset);
    }

    @Override
    public final int getStartAfterPadding() {
        return this.layoutManager.getPaddingLeft();
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Adds the left and right margins to the decorated width, so the result spans the child's
        // full extent on this axis.
        return (this.layoutManager.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin) + layoutParams.rightMargin;
    }

    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return (this.layoutManager.getDecoratedMeasuredHeight(view) + layoutParams.topMargin) + layoutParams.bottomMargin;
    }

    @Override
    public final int getViewEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The end goes past the right margin and the start goes before the left margin, so
        // together they bound the margin box.
        return (view.getRight() + this.layoutManager.getRightDecorationWidth(view)) + layoutParams.rightMargin;
    }

    @Override
    public final int getViewStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return (view.getLeft() - this.layoutManager.getLeftDecorationWidth(view)) - layoutParams.leftMargin;
    }

    @Override
    public final int getDecoratedEnd(View view) {
        // Fills the shared tempRect and reads only its right edge; the next call overwrites it.
        this.layoutManager.getTransformedBoundingBox(view, true, this.tempRect);
        return this.tempRect.right;
    }

    @Override
    public final int getDecoratedStart(View view) {
        this.layoutManager.getTransformedBoundingBox(view, true, this.tempRect);
        return this.tempRect.left;
    }

    @Override
    public final int getTotalSpace() {
        // Example: a width of 720 with left padding 8 and right padding 12 gives 700.
        return (this.layoutManager.getWidth() - this.layoutManager.getPaddingLeft()) - this.layoutManager.getPaddingRight();
    }

    @Override
    public final int getPaddingEnd() {
        return this.layoutManager.getPaddingRight();
    }

    @Override
    public final int getMode() {
        // Uses the width mode as the main mode and the height mode as the other, the reverse of
        // the vertical helper.
        return this.layoutManager.getWidthMode();
    }

    @Override
    public final int getModeInOther() {
        return this.layoutManager.getHeightMode();
    }
}
