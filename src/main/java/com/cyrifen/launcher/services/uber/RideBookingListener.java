/*
 * Turns a RideEstimator result into a booking notification, built by NotificationFactory from the
 * launcher's context and the shared NotificationHelper.
 */
package com.cyrifen.launcher.services.uber;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.uber.notifications.NotificationFactory;
import com.cyrifen.launcher.services.uber.rides.RideEstimator;
import com.cyrifen.launcher.services.uber.rides.RideTrip;
import com.uber.sdk.rides.client.model.RideEstimate;

/**
 * Shows the booking notification for an estimate, or an error notification on failure.
 */
public class RideBookingListener implements RideEstimator.EstimateListener {

    @Override
    public void onEstimate(RideTrip trip, RideEstimate estimate) {
        // This differs from RideEstimateListener only in asking the factory for
        // bookingNotification.
        NotificationFactory.create(LauncherAppState.getInstance().getContext(), NotificationHelper.getInstance())
                .bookingNotification(trip, estimate).show();
    }

    @Override
    public void onError(final int code) {
        NotificationHelper.getInstance().showError(code);
    }

}
