/*
 * Adapts an OnboardingTutorialActivity to TutorialExitAnimations.ExitCallback, so the activity
 * finishes once playExit reports that its whole exit animation set has ended.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

final class FinishActivityCallback implements TutorialExitAnimations.ExitCallback {
    private final OnboardingTutorialActivity activity;

    private FinishActivityCallback(OnboardingTutorialActivity activity) {
        this.activity = activity;
    }

    public static TutorialExitAnimations.ExitCallback create(OnboardingTutorialActivity activity) {
        return new FinishActivityCallback(activity);
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
