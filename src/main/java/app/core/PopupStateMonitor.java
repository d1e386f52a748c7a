/*
 * Plain mutable holder with package-private fields and no logic; PopupStateChecker reads and
 * writes the fields directly, and nothing synchronizes access to them.
 */
package app.core;

import android.animation.ValueAnimator;

/**
 * The dropdown end icon's popup state that PopupStateChecker keeps in step: whether the popup shows,
 * what it showed on the last check, and the two icon animations started or cancelled on a change.
 */
final class PopupStateMonitor {
    boolean showing;
    boolean lastShowing;
    ValueAnimator hideAnimator;
    ValueAnimator showAnimator;
}
