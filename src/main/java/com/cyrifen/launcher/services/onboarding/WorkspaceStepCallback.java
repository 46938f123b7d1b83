package com.cyrifen.launcher.services.onboarding;

import android.view.View;

/**
 * Moves from the hotseat step to the final workspace step, which has no follow-up callback.
 */
final class WorkspaceStepCallback implements com.c.a.c.a_2 {

    public static com.c.a.c.a_2 create(OnboardingTour tutorial, View anchorView) {
        return new WorkspaceStepCallback(tutorial, anchorView);
    }

    private final View anchorView;
    private final OnboardingTour tutorial;

    private WorkspaceStepCallback(OnboardingTour tutorial, View anchorView) {
        this.tutorial = tutorial;
        this.anchorView = anchorView;
    }

    @Override
    public void a() {
        tutorial.showWorkspace(anchorView);
    }
}
