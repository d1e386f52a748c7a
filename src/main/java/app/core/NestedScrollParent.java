/*
 * Declares the callbacks of a nested-scroll parent as overloads of the androidx
 * NestedScrollingParent methods, each taking an extra int type argument.
 */
package app.core;

import android.view.View;

import androidx.core.view.NestedScrollingParent;

/**
 * Callbacks of a view that takes part in nested scrolling as the parent.
 */
public interface NestedScrollParent extends NestedScrollingParent {

    void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                        int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedScrollAccepted(View child, View target, int axes,
                                int type);

    void onStopNestedScroll(View target, int type);

    boolean onStartNestedScroll(View child, View target,
                                int nestedScrollAxes, int type);

    /**
     * consumed is an output array the parent fills with the distances it takes before the child
     * scrolls.
     */
    void onNestedPreScroll(View target, int dx, int dy,
                           int[] consumed, int type);

}
