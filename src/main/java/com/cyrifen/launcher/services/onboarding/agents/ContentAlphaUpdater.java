/*
 * Animator update listener that keeps the pager, indicator and arrow views. On each frame it
 * passes them with the animator to OnboardingAnimations.updateContentAlpha, so all three share the
 * animated alpha.
 */
package com.cyrifen.launcher.services.onboarding.agents;

import android.animation.ValueAnimator;
import android.view.View;

final class ContentAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View arrow;
    private final View pager;
    private final View indicator;

    /**
     * Private; instances come from create, whose parameter order (pager, indicator, arrow) matches
     * this constructor.
     */
    private ContentAlphaUpdater(final View pager,
                                final View indicator,
                                final View arrow) {

        this.pager = pager;
        this.indicator = indicator;
        this.arrow = arrow;
    }

    public static ValueAnimator.AnimatorUpdateListener create(
            final View pager,
            final View indicator,
            final View arrow) {
        return new ContentAlphaUpdater(pager, indicator, arrow);
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        OnboardingAnimations.updateContentAlpha(
                this.pager,
                this.indicator,
                this.arrow,
                animation);
    }
}
