/*
 * Turns a RideEstimator result into an estimate notification, built by NotificationFactory from
 * the launcher's context and the shared NotificationHelper.
 */
package com.cyrifen.launcher.services.uber;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.uber.notifications.NotificationFactory;
import com.cyrifen.launcher.services.uber.rides.RideEstimator;
import com.cyrifen.launcher.services.uber.rides.RideTrip;
import com.uber.sdk.rides.client.model.RideEstimate;

public class RideEstimateListener implements RideEstimator.EstimateListener {
    @Override
    public void onEstimate(RideTrip trip, RideEstimate estimate) {
        NotificationFactory.create(LauncherAppState.getInstance().getContext(), NotificationHelper.getInstance())
                .estimateNotification(trip, estimate).show();
    }

    @Override
    public void onError(final int code) {
        NotificationHelper.getInstance().showError(code);
    }
}
