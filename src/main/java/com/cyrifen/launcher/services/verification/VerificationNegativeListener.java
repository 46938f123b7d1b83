/*
 * Click listener for the verification dialog's negative button. It forwards to onNegativeClicked,
 * which finishes the screen with the subclass's negative status.
 */
package com.cyrifen.launcher.services.verification;

import android.view.View;

final class VerificationNegativeListener implements View.OnClickListener {

    public static View.OnClickListener create(VerificationActivity activity) {
        return new VerificationNegativeListener(activity);
    }

    private final VerificationActivity activity;

    private VerificationNegativeListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNegativeClicked(view);
    }

}
