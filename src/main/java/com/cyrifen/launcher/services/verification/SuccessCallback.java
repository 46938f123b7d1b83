/*
 * Turns the end of the onboarding animations into the next success step. create binds a
 * VerificationSuccessActivity, and each onFinished call invokes that activity's scheduleSuccess
 * method.
 */
package com.cyrifen.launcher.services.verification;

import com.cyrifen.launcher.services.onboarding.agents.OnboardingAnimations.AnimationsFinishedListener;

final class SuccessCallback implements AnimationsFinishedListener {

    private final VerificationSuccessActivity activity;

    private SuccessCallback(VerificationSuccessActivity activity) {
        this.activity = activity;
    }

    public static AnimationsFinishedListener create(VerificationSuccessActivity activity) {
        return new SuccessCallback(activity);
    }

    @Override
    public void onFinished() {
        activity.scheduleSuccess();
    }
}
