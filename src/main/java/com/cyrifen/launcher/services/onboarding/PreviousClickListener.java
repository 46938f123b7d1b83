/*
 * Click listener for the left arrow that forwards to the controller, which moves the pager one
 * page back with a smooth scroll.
 */
package com.cyrifen.launcher.services.onboarding;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {

    public static View.OnClickListener create(OnboardingController controller) {
        return new PreviousClickListener(controller);
    }

    private final OnboardingController controller;

    private PreviousClickListener(OnboardingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onPreviousClick(v);
    }
}
