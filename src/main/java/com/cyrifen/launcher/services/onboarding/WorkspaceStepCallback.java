/*
 * Closed-listener that, when the hotseat hint closes, makes the tour show its workspace step on
 * the same container; that step sets no listener, so the chain stops there.
 */
package com.cyrifen.launcher.services.onboarding;

import android.view.View;

final class WorkspaceStepCallback implements com.joanfuentes.hintcase.HintCase.OnClosedListener {

    public static com.joanfuentes.hintcase.HintCase.OnClosedListener create(OnboardingTour tutorial, View anchorView) {
        return new WorkspaceStepCallback(tutorial, anchorView);
    }

    private final View anchorView;
    private final OnboardingTour tutorial;

    private WorkspaceStepCallback(OnboardingTour tutorial, View anchorView) {
        this.tutorial = tutorial;
        this.anchorView = anchorView;
    }

    @Override
    public void onClosed() {
        tutorial.showWorkspace(anchorView);
    }
}
