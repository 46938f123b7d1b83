/*
 * Relays every frame of an integer ValueAnimator to TutorialAnimations.scrollToAnimatedValue,
 * which scrolls the held NestedScrollView vertically to the animated value. The phone-frame stage
 * uses it to move the frame by scrolling.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import android.animation.ValueAnimator;
import android.support.v4.widget.NestedScrollView;

final class ScrollListener implements ValueAnimator.AnimatorUpdateListener {
    private final NestedScrollView scrollView;

    private ScrollListener(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static ValueAnimator.AnimatorUpdateListener create(NestedScrollView scrollView) {
        return new ScrollListener(scrollView);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TutorialAnimations.scrollToAnimatedValue(scrollView, animation);
    }
}
