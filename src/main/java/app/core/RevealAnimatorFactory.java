package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimatorFactory {
    /**
     * Below API 21 only the property animator is returned; from API 21 on it plays together with a
     * platform circular reveal.
     */
    public static Animator createRevealAnimator(RevealView revealView, float centerX, float centerY, float endRadius) {
        RevealView animationTarget = revealView;
        Animator propertyAnimator = ObjectAnimator.ofObject(animationTarget, RevealView.RevealTargetProperty.REVEAL_INFO, RevealView.RevealPropertyValues.EVALUATOR, new RevealView.RevealCircle[]{new RevealView.RevealCircle(centerX, centerY, endRadius)});
        if (Build.VERSION.SDK_INT < 21) {
            return propertyAnimator;
        }
        // The current circle supplies the start radius, so one must be set first or
        // IllegalStateException is thrown.
        RevealView.RevealCircle revealCircle = revealView.getRevealCircle();
        if (revealCircle != null) {
            // The center coordinates are truncated to int for the platform call.
            Animator circularReveal = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX, (int) centerY, revealCircle.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{propertyAnimator, circularReveal});
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }
}
