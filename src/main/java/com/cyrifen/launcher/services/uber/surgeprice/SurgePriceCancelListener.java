/*
 * Click listener for the surge screen's cancel view. It forwards to
 * SurgePriceActivity.onCancelClicked, which reports the surge as delayed and closes the screen.
 */
package com.cyrifen.launcher.services.uber.surgeprice;

import android.view.View;

final class SurgePriceCancelListener implements View.OnClickListener {

    public static View.OnClickListener create(SurgePriceActivity activity) {
        return new SurgePriceCancelListener(activity);
    }

    private final SurgePriceActivity activity;

    private SurgePriceCancelListener(SurgePriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClicked(view);
    }

}
