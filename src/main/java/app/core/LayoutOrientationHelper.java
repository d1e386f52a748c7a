/*
 * Gives RecyclerView layout code one set of measurements along a chosen axis. createHelper returns
 * the horizontal or vertical subclass, which maps start, end, padding, size and measure mode onto
 * the layout manager's left and right or top and bottom. Subclasses reuse tempRect for
 * bounding-box reads, so each result must be taken before the next call.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutOrientationHelper {
    protected final RecyclerView.LayoutManager layoutManager;
    /**
     * Starts at Integer.MIN_VALUE; nothing in this class writes it.
     */
    public int lastKnownOffset = Integer.MIN_VALUE;
    /**
     * A scratch rectangle, filled by getTransformedBoundingBox in the subclasses' decorated start
     * and end methods.
     */
    final Rect tempRect = new Rect();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getPaddingEnd();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getViewEnd(View view);

    public abstract int getViewStart(View view);

    public abstract void offsetChildren(int offset);

    /**
     * The byte argument is ignored; it only gives package subclasses a constructor separate from
     * the private one.
     */
    LayoutOrientationHelper(RecyclerView.LayoutManager layoutManager, byte b) {
        this(layoutManager);
    }

    private LayoutOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static LayoutOrientationHelper createHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                return new HorizontalOrientationHelper(layoutManager);
            case RecyclerView.VERTICAL:
                return new VerticalOrientationHelper(layoutManager);
            default:
                // Any orientation other than HORIZONTAL (0) or VERTICAL (1) throws.
                throw new IllegalArgumentException("invalid orientation");
        }
    }
}
