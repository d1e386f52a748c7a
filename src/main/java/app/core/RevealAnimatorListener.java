package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Brackets the animation: startReveal runs on start and finishReveal on end, which also fires
 * after a cancel.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    private RevealView target;

    public RevealAnimatorListener(RevealView revealView) {
        this.target = revealView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.target.startReveal();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.target.finishReveal();
    }
}
