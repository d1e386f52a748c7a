package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical axis: start and end use top and bottom, and the other axis uses left and right.
 */
final class VerticalOrientationHelper extends LayoutOrientationHelper {
    VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, (byte) 0);
    }

    @Override
    public final int getEndAfterPadding() {
        // Without a RecyclerView the bottom padding counts as 0, the same fallback every padding read here
        // uses.
        return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
    }

    @Override
    public final int getEnd() {
        return this.layoutManager.getHeight();
    }

    @Override
    public final void offsetChildren(int offset) {
        this.layoutManager.offsetChildrenVertical(offset);
    }

    @Override
    public final int getStartAfterPadding() {
        return this.layoutManager.getPaddingTop();
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Adds the top and bottom margins to the decorated height, so it spans the child's full extent
        // on this axis.
        return (this.layoutManager.getDecoratedMeasuredHeight(view) + layoutParams.topMargin) + layoutParams.bottomMargin;
    }

    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Horizontal counterpart of the measurement above, using the left and right margins.
        return (this.layoutManager.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin) + layoutParams.rightMargin;
    }

    @Override
    public final int getViewEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The end goes past the bottom margin and the start goes before the top margin, so
        // together they bound the margin box.
        return (view.getBottom() + this.layoutManager.getBottomDecorationHeight(view)) + layoutParams.bottomMargin;
    }

    @Override
    public final int getViewStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return (view.getTop() - this.layoutManager.getTopDecorationHeight(view)) - layoutParams.topMargin;
    }

    @Override
    public final int getDecoratedEnd(View view) {
        // Fills the shared tempRect and reads only its bottom; the next call overwrites it.
        this.layoutManager.getTransformedBoundingBox(view, true, this.tempRect);
        return this.tempRect.bottom;
    }

    @Override
    public final int getDecoratedStart(View view) {
        this.layoutManager.getTransformedBoundingBox(view, true, this.tempRect);
        return this.tempRect.top;
    }

    @Override
    public final int getTotalSpace() {
        // Example: a height of 1000 with top padding 16 and bottom padding 24 gives 960.
        return (this.layoutManager.getHeight() - this.layoutManager.getPaddingTop()) - this.layoutManager.getPaddingBottom();
    }

    @Override
    public final int getPaddingEnd() {
        return this.layoutManager.getPaddingBottom();
    }

    @Override
    public final int getMode() {
        // The height mode is the main one and the width mode the other; the horizontal helper swaps them.
        return this.layoutManager.getHeightMode();
    }

    @Override
    public final int getModeInOther() {
        return this.layoutManager.getWidthMode();
    }
}
