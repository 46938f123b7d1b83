/*
 * Click listener for the Done button that forwards the click to the controller's static handler,
 * which calls the given done listener; the clicked view is not used.
 */
package com.cyrifen.launcher.services.onboarding;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {

    public static View.OnClickListener create(OnboardingController.OnDoneListener doneListener) {
        return new DoneClickListener(doneListener);
    }

    private final OnboardingController.OnDoneListener doneListener;

    private DoneClickListener(OnboardingController.OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public void onClick(View v) {
        OnboardingController.onDoneClick(doneListener, v);
    }
}
