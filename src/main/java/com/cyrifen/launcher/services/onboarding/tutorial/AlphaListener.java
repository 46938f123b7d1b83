/*
 * Relays every frame of a float ValueAnimator to TutorialAnimations.fadeViews, which gives all
 * three held views the animated value as their alpha. The content fade-in builds one through the
 * static factory.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.ValueAnimator;
import android.view.View;

final class AlphaListener implements ValueAnimator.AnimatorUpdateListener {
    private final View firstView;
    private final View secondView;
    private final View thirdView;

    public static ValueAnimator.AnimatorUpdateListener create(View firstView, View secondView, View thirdView) {
        return new AlphaListener(firstView, secondView, thirdView);
    }

    private AlphaListener(View firstView, View secondView, View thirdView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce floats, because fadeViews casts the value to float.
        TutorialAnimations.fadeViews(firstView, secondView, thirdView, animation);
    }
}
