/*
 * Immutable description of a ride: a pickup point, a dropoff point, an optional product id and an
 * optional surge confirmation id. toBundle writes exactly the three keys that fromBundle reads.
 * Because of that, a surge id never travels through a Bundle, and a trip rebuilt from one always
 * has a null surge id.
 */
package com.cyrifen.launcher.services.uber.rides;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

public class RideTrip {
    public final LatLng pickup;
    public final LatLng dropoff;
    public final String productId;
    public final String surgeConfirmationId;

    public RideTrip(LatLng pickup, LatLng dropoff, String productId, String surgeConfirmationId) {
        this.pickup = pickup;
        this.dropoff = dropoff;
        this.productId = productId;
        this.surgeConfirmationId = surgeConfirmationId;
    }

    /**
     * Package-private shortcut for a trip without a surge confirmation.
     */
    RideTrip(LatLng pickup, LatLng dropoff, String productId) {
        this(pickup, dropoff, productId, null);
    }


    public static Bundle toBundle(
            LatLng pickup,
            LatLng destination,
            String productId
    ) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_START_LOCATION", pickup);
        bundle.putParcelable("EXTRA_END_LOCATION", destination);
        bundle.putString("EXTRA_UBER_PRODUCT_ID", productId);
        return bundle;
    }

    public static RideTrip fromBundle(Bundle b) {
        // A missing key gives a null field. Estimates and requests later read the coordinates of
        // these points directly.
        LatLng pickup = (LatLng) b.getParcelable("EXTRA_START_LOCATION");
        LatLng destination = (LatLng) b.getParcelable("EXTRA_END_LOCATION");
        String productId = b.getString("EXTRA_UBER_PRODUCT_ID");
        return new RideTrip(pickup, destination, productId);
    }

}
