package com.cyrifen.launcher.services.onboarding.agents;

/**
 * Posted once the views are laid out where there is no window transition; it starts the enter
 * animations.
 */
final class PostSetupRunnable implements Runnable {
    private final OnboardingAgentsActivity activity;

    private PostSetupRunnable(final OnboardingAgentsActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(final OnboardingAgentsActivity activity) {
        return new PostSetupRunnable(activity);
    }

    @Override
    public void run() {
        // Runs after layout, so the views have their sizes when the enter animations read them.
        activity.replayEnterAnimation();
    }
}
