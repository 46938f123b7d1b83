/*
 * Click listener for the right arrow that forwards to the controller, which moves the pager one
 * page forward with a smooth scroll.
 */
package com.cyrifen.launcher.services.onboarding;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    public static View.OnClickListener create(OnboardingController controller) {
        return new NextClickListener(controller);
    }

    private final OnboardingController controller;

    private NextClickListener(OnboardingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onNextClick(v);
    }
}
