/*
 * Click listener for the verification dialog's positive button. It forwards to onPositiveClicked,
 * which finishes the screen with the subclass's positive status.
 */
package com.cyrifen.launcher.services.verification;

import android.view.View;

final class VerificationPositiveListener implements View.OnClickListener {

    public static View.OnClickListener create(VerificationActivity activity) {
        return new VerificationPositiveListener(activity);
    }

    private final VerificationActivity activity;

    private VerificationPositiveListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPositiveClicked(view);
    }

}
