/*
 * Click listener for the verification dialog's neutral button. It forwards to onNeutralClicked,
 * which finishes with the subclass's neutral status.
 */
package com.cyrifen.launcher.services.verification;

import android.view.View;

final class VerificationNeutralListener implements View.OnClickListener {

    public static View.OnClickListener create(VerificationActivity activity) {
        return new VerificationNeutralListener(activity);
    }

    private final VerificationActivity activity;

    private VerificationNeutralListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNeutralClicked(view);
    }

}
