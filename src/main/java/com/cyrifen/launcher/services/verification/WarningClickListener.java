/*
 * Click listener that forwards each click to the VerificationWarningActivity passed to create,
 * handing the clicked view to its onNeutralClicked method.
 */
package com.cyrifen.launcher.services.verification;

import android.view.View;

final class WarningClickListener implements View.OnClickListener {

    private final VerificationWarningActivity activity;

    private WarningClickListener(VerificationWarningActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VerificationWarningActivity activity) {
        return new WarningClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNeutralClicked(v);
    }
}
