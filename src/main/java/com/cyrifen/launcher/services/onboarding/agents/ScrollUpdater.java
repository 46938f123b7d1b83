/*
 * Animator update listener that holds a NestedScrollView. On each frame it passes the view with
 * the animator to OnboardingAnimations.updateScroll, which scrolls it vertically to the animated
 * value.
 */
package com.cyrifen.launcher.services.onboarding.agents;

import android.animation.ValueAnimator;
import android.support.v4.widget.NestedScrollView;

final class ScrollUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final NestedScrollView scrollView;

    private ScrollUpdater(final NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final NestedScrollView scrollView) {
        return new ScrollUpdater(scrollView);
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        OnboardingAnimations.updateScroll(
                this.scrollView,
                animation);
    }
}
