/*
 * Immutable latitude and longitude pair read from the JSON keys "lat" and "lon", with a 0.0/0.0
 * default and a copy method.
 */
package com.cyrifen.launcher.services.weather.model;

import com.squareup.moshi.Json;

import java.util.Locale;

public class Coordinates {

    @Json(name = "lon")
    public final double longitude;

    @Json(name = "lat")
    public final double latitude;

    public Coordinates() {
        this.longitude = 0.0;
        this.latitude = 0.0;
    }

    /**
     * Takes latitude first and longitude second, the reverse of the field declaration order.
     */
    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Coordinates copy() {
        return new Coordinates(this.latitude, this.longitude);
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal point, and latitude prints first, so 52.52, 13.405 gives
        // "Coordinates{52.520,13.405}".
        return String.format(Locale.US, "Coordinates{%.3f,%.3f}", latitude, longitude);
    }
}
