/*
 * Wraps an OnboardingTutorialActivity in a Runnable that starts that activity's enter animation
 * when run, so the call can be posted like any task.
 */
package com.cyrifen.launcher.services.onboarding.tutorial;

final class ActivityEndRunnable implements Runnable {
    private final OnboardingTutorialActivity activity;

    private ActivityEndRunnable(OnboardingTutorialActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(OnboardingTutorialActivity activity) {
        return new ActivityEndRunnable(activity);
    }

    @Override
    public void run() {
        activity.startEnterAnimation();
    }
}
