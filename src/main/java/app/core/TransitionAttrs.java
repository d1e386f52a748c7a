/*
 * Groups platform attribute IDs into int arrays in the form Context.obtainStyledAttributes takes,
 * one array per attribute set. Each array's order sets the index of each attribute in the
 * resulting TypedArray.
 */
package app.core;

import android.annotation.SuppressLint;

/**
 * Contains the stylable attributes available on a {@link Transition}.
 */
@SuppressLint("InlinedApi")
public final class TransitionAttrs {

    /**
     * Order matters: interpolator is index 0, duration 1, startDelay 2 and matchOrder 3 in a
     * TypedArray read with this array.
     */
    public static final int[] TRANSITION_ATTRS = {
            android.R.attr.interpolator,
            android.R.attr.duration,
            android.R.attr.startDelay,
            android.R.attr.matchOrder
    };

    public static final int[] RESIZE_CLIP_ATTRS = {
            android.R.attr.resizeClip
    };

    public static final int[] TRANSITION_VISIBILITY_MODE_ATTRS = {
            android.R.attr.transitionVisibilityMode
    };

    public static final int[] FADING_MODE_ATTRS = {
            android.R.attr.fadingMode,
    };

    public static final int[] TRANSITION_ORDERING_ATTRS = {
            android.R.attr.transitionOrdering
    };
}
