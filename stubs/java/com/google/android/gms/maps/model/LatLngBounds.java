// Stand-in for Google Play services' LatLngBounds (play-services-maps), which is not served here.
package com.google.android.gms.maps.model;

/**
 * A rectangle in latitude/longitude, given by its south-west and north-east corners.
 */
public final class LatLngBounds {
    /**
     * There is no equals here, so unlike Play services, bounds compare by identity.
     */
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }
}
