/*
 * Immutable named coordinate pair whose string form is the same JSON that LocationCodec writes.
 */
package com.cyrifen.launcher.rules.payload;

/**
 * Payload informating a location, by its geographical coordinates and name.
 */
public class LocationPayload implements ActionPayload {

    private final String name;
    private final double latitude;
    private final double longitude;

    /**
     * Parameters come in the order name, latitude, longitude; LocationCodec.decodeLocation reads
     * longitude first but passes latitude first to match.
     */
    public LocationPayload(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return new LocationCodec().encodeLocation(this);
    }
}
