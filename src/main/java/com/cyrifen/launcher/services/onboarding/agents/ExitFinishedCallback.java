package com.cyrifen.launcher.services.onboarding.agents;

/**
 * Closes the agents introduction with its result once the exit animation has ended.
 */
final class ExitFinishedCallback implements OnboardingExit.ExitListener {
    private final OnboardingAgentsActivity activity;

    private ExitFinishedCallback(final OnboardingAgentsActivity activity) {
        this.activity = activity;
    }

    public static OnboardingExit.ExitListener create(final OnboardingAgentsActivity activity) {
        return new ExitFinishedCallback(activity);
    }

    @Override
    public void onExitFinished() {
        // Runs from the animator's end callback, which also fires when the exit is cancelled or
        // ended early.
        activity.finishWithResult();
    }
}
