package com.cyrifen.launcher.services.onboarding.agents;

import com.cyrifen.launcher.services.onboarding.OnboardingController;

/**
 * Sends the Done click of the agents introduction to the activity, which ends it.
 */
final class OnboardingDoneCallback implements OnboardingController.OnDoneListener {
    /**
     * The controller keeps the activity through this listener for as long as it keeps the
     * listener.
     */
    private final OnboardingAgentsActivity activity;

    private OnboardingDoneCallback(final OnboardingAgentsActivity activity) {
        this.activity = activity;
    }

    public static OnboardingController.OnDoneListener create(final OnboardingAgentsActivity activity) {
        return new OnboardingDoneCallback(activity);
    }

    @Override
    public void onDone() {
        // Called on every Done click that reaches this listener.
        activity.finishOnboarding();
    }
}
