/*
 * Creates the animator for a Material circular reveal from a center point and an end radius.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimatorFactory {
    public static Animator createRevealAnimator(CircularRevealWidget revealView, float centerX, float centerY, float endRadius) {
        // The property animator moves the widget's RevealInfo toward the target circle on every
        // API level.
        Animator propertyAnimator = ObjectAnimator.ofObject(revealView, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius));
        // Below API 21 there is no ViewAnimationUtils reveal, so only the property animator runs.
        if (Build.VERSION.SDK_INT < 21) {
            return propertyAnimator;
        }
        CircularRevealWidget.RevealInfo revealCircle = revealView.getRevealInfo();
        // The native reveal starts from the widget's current radius, so RevealInfo must be set
        // first; without it the method throws IllegalStateException.
        if (revealCircle != null) {
            Animator circularReveal = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX, (int) centerY, revealCircle.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(propertyAnimator, circularReveal);
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }
}
