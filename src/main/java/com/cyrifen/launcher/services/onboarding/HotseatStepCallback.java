/*
 * Closed-listener that, when the app stream hint closes, makes the tour show its hotseat step on
 * the same container, linking the second and third steps of the tour chain.
 */
package com.cyrifen.launcher.services.onboarding;

import android.view.View;

final class HotseatStepCallback implements com.joanfuentes.hintcase.HintCase.OnClosedListener {

    public static com.joanfuentes.hintcase.HintCase.OnClosedListener create(OnboardingTour tutorial, View anchorView) {
        return new HotseatStepCallback(tutorial, anchorView);
    }

    private final View anchorView;
    private final OnboardingTour tutorial;

    private HotseatStepCallback(OnboardingTour tutorial, View anchorView) {
        this.tutorial = tutorial;
        this.anchorView = anchorView;
    }

    @Override
    public void onClosed() {
        tutorial.showHotseat(anchorView);
    }
}
