/*
 * Animator update listener that holds a start color, an end color and a target view. On each frame
 * it forwards them with the animator to OnboardingAnimations.updateBackgroundColor, which sets the
 * view's background to the blend for the current fraction.
 */
package com.cyrifen.launcher.services.onboarding.agents;

import android.animation.ValueAnimator;
import android.view.View;

final class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final int startColor;
    private final int endColor;
    private final View targetView;

    /**
     * Private, so instances come only from create.
     */
    private BackgroundColorUpdater(final int startColor,
                                   final int endColor,
                                   final View targetView) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.targetView = targetView;
    }

    public static ValueAnimator.AnimatorUpdateListener create(
            final int startColor,
            final int endColor,
            final View targetView) {
        return new BackgroundColorUpdater(startColor, endColor, targetView);
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        OnboardingAnimations.updateBackgroundColor(
                this.startColor,
                this.endColor,
                this.targetView,
                animation);
    }
}
