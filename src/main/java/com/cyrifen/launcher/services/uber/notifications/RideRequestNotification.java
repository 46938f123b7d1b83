/*
 * An estimate notification used for booking: the estimate texts, request intent and
 * non-dismissible layout are inherited, and only the titles change. Title and big title share one
 * resource, and getNeutralRes returns it too, so the heads-up title matches.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.R;
import com.uber.sdk.rides.client.model.RideEstimate;

public class RideRequestNotification extends EstimateNotification {

    RideRequestNotification(Context context, NotificationFactory factory, RideEstimate estimate, LatLng from, LatLng to, String productId) {
        super(context, factory, estimate, from, to, productId);
    }

    @Override
    public int getTitleRes() {
        return R.string.uber_ride_request_notification_title;
    }

    @Override
    public int getBigTitleRes() {
        return R.string.uber_ride_request_notification_title;
    }

}
