/*
 * Closed-listener for a tour hint that moves the tour on to its app stream step once the hint
 * closes; the welcome step installs it, so closing the welcome hint starts the next step.
 */
package com.cyrifen.launcher.services.onboarding;

import android.view.View;

final class AppStreamStepCallback implements com.joanfuentes.hintcase.HintCase.OnClosedListener {

    public static com.joanfuentes.hintcase.HintCase.OnClosedListener create(OnboardingTour tutorial, View prompterContainer) {
        return new AppStreamStepCallback(tutorial, prompterContainer);
    }

    private final View anchorView;
    private final OnboardingTour tutorial;

    private AppStreamStepCallback(OnboardingTour tutorial, View anchorView) {
        this.tutorial = tutorial;
        this.anchorView = anchorView;
    }

    @Override
    public void onClosed() {
        tutorial.showAppStream(anchorView);
    }
}
