/*
 * Adapts an OnboardingAnimations.AnimationsFinishedListener to the image view's
 * AnimationEndListener, so the end callback calls the listener's onFinished.
 */
package com.cyrifen.launcher.services.onboarding.agents;

import com.cyrifen.launcher.animationimageview.AnimationEndListener;

final class FinishedCallback implements AnimationEndListener {
    private final OnboardingAnimations.AnimationsFinishedListener listener;

    private FinishedCallback(final OnboardingAnimations.AnimationsFinishedListener listener) {
        this.listener = listener;
    }

    public static AnimationEndListener create(final OnboardingAnimations.AnimationsFinishedListener listener) {
        return new FinishedCallback(listener);
    }

    @Override
    public void onAnimationEnd() {
        // A null listener fails here at animation end, not at create.
        listener.onFinished();
    }
}
