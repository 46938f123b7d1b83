/*
 * Adapts an AnimationsFinishedListener to the AnimationEndListener interface. create wraps the
 * given listener, and each onAnimationEnd call is passed straight to its onFinished method; the
 * wrapped listener is the only state held.
 */
package com.cyrifen.launcher.services.verification;

import com.cyrifen.launcher.animationimageview.AnimationEndListener;
import com.cyrifen.launcher.services.onboarding.agents.OnboardingAnimations.AnimationsFinishedListener;

final class AnimationEndForwarder implements AnimationEndListener {

    private final AnimationsFinishedListener listener;

    private AnimationEndForwarder(AnimationsFinishedListener listener) {
        this.listener = listener;
    }

    public static AnimationEndListener create(AnimationsFinishedListener listener) {
        return new AnimationEndForwarder(listener);
    }

    @Override
    public void onAnimationEnd() {
        listener.onFinished();
    }
}
