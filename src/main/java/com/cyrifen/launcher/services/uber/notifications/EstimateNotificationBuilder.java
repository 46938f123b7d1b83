/*
 * Collects the six constructor arguments of EstimateNotification through chained setters, then
 * builds one from them. The builder sits in the same package as that package-private constructor,
 * and NotificationFactory.estimateNotification fills it from a trip. Fields left unset are passed
 * on as null.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.uber.sdk.rides.client.model.RideEstimate;

public class EstimateNotificationBuilder {

    private Context context;
    private NotificationFactory factory;
    private RideEstimate estimate;
    private LatLng from;
    private LatLng to;
    private String productId;

    public EstimateNotificationBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public EstimateNotificationBuilder setFactory(NotificationFactory factory) {
        this.factory = factory;
        return this;
    }

    public EstimateNotificationBuilder setEstimate(RideEstimate estimate) {
        this.estimate = estimate;
        return this;
    }

    public EstimateNotificationBuilder setFrom(LatLng from) {
        this.from = from;
        return this;
    }

    public EstimateNotificationBuilder setTo(LatLng to) {
        this.to = to;
        return this;
    }

    public EstimateNotificationBuilder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Each call creates a new notification from the current fields, so one builder can produce
     * several.
     */
    public EstimateNotification build() {
        return new EstimateNotification(context, factory, estimate, from, to, productId);
    }

}
