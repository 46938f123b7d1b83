/*
 * Relays every frame to TutorialAnimations.blendBackground, which paints the held view with a
 * blend of the two stored colours weighted by the animated value. The enter animation's background
 * stage creates it through the factory.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.ValueAnimator;
import android.view.View;

final class BackgroundColorListener implements ValueAnimator.AnimatorUpdateListener {
    private final int startColor;
    private final int endColor;
    private final View view;

    private BackgroundColorListener(int startColor, int endColor, View view) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.view = view;
    }

    public static ValueAnimator.AnimatorUpdateListener create(int startColor, int endColor, View view) {
        return new BackgroundColorListener(startColor, endColor, view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // startColor is passed as the blend's first colour and endColor as its second.
        TutorialAnimations.blendBackground(startColor, endColor, view, animation);
    }
}
