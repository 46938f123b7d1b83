/*
 * Forwards OnboardingController's done event to the held OnboardingTutorialActivity, which then
 * launches home; the private constructor leaves the static create method as the only way to build
 * one.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

import com.cyrifen.launcher.services.onboarding.OnboardingController;

final class TutorialDoneListener implements OnboardingController.OnDoneListener {
    private final OnboardingTutorialActivity activity;

    private TutorialDoneListener(OnboardingTutorialActivity activity) {
        this.activity = activity;
    }

    public static OnboardingController.OnDoneListener create(OnboardingTutorialActivity activity) {
        return new TutorialDoneListener(activity);
    }

    @Override
    public void onDone() {
        activity.launchHome();
    }
}
