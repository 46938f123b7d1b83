/*
 * Gathers the same six arguments as the estimate builder through chained setters and creates a
 * RideRequestNotification, whose constructor is package-private.
 * NotificationFactory.bookingNotification fills it from a trip. Fields left unset reach the
 * constructor as null.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.uber.sdk.rides.client.model.RideEstimate;

public class RideRequestNotificationBuilder {

    private Context context;
    private NotificationFactory factory;
    private RideEstimate estimate;
    private LatLng from;
    private LatLng to;
    private String productId;

    public RideRequestNotificationBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public RideRequestNotificationBuilder setFactory(NotificationFactory factory) {
        this.factory = factory;
        return this;
    }

    public RideRequestNotificationBuilder setEstimate(RideEstimate estimate) {
        this.estimate = estimate;
        return this;
    }

    public RideRequestNotificationBuilder setFrom(LatLng from) {
        this.from = from;
        return this;
    }

    public RideRequestNotificationBuilder setTo(LatLng to) {
        this.to = to;
        return this;
    }

    public RideRequestNotificationBuilder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Nothing is checked here; a null estimate fails only later, when formatText reads it during
     * show().
     */
    public RideRequestNotification build() {
        return new RideRequestNotification(context, factory, estimate, from, to, productId);
    }

}
