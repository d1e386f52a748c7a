package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * Brackets the animation: buildCircularRevealCache runs on start and destroyCircularRevealCache
 * on end, which also fires after a cancel.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    private CircularRevealWidget target;

    public RevealAnimatorListener(CircularRevealWidget revealView) {
        this.target = revealView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.target.buildCircularRevealCache();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.target.destroyCircularRevealCache();
    }
}
