/*
 * A spec tied to one trip: its positive action is a request intent carrying pickup, dropoff and
 * product id, and it has no neutral action. Titles and descriptions still come from the base class
 * setters or from subclass overrides.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

public class LocationNotification extends NotificationSpec {

    private final LatLng pickup;
    private final LatLng dropoff;
    private final String productId;

    public LocationNotification(Context context, NotificationFactory factory, LatLng pickup, LatLng dropoff, String productId) {
        super(context, factory);
        this.pickup = pickup;
        this.dropoff = dropoff;
        this.productId = productId;
    }

    @Override
    public PendingIntent getPositiveIntent() {
        return NotificationIntents.createRequestIntent(context, pickup, dropoff, productId);
    }

    @Override
    public PendingIntent getNeutralIntent() {
        return null;
    }

}
