/*
 * Wind speed and direction from the JSON keys "speed" and "deg". Both constructors and copy
 * replace null with 0.0.
 */
package com.cyrifen.launcher.services.weather.model;

import com.squareup.moshi.Json;

import java.util.Locale;

public class Wind {

    @Json(name = "speed")
    public Double speed;

    @Json(name = "deg")
    public Double degrees;

    public Wind() {
        this.speed = 0.0;
        this.degrees = 0.0;
    }

    public Wind(Double speed, Double degrees) {
        this.speed = speed == null ? 0.0 : speed;
        this.degrees = degrees != null ? degrees : 0.0;
    }

    public Wind copy() {
        return new Wind(this.speed, this.degrees);
    }

    @Override
    public String toString() {
        // Locale.US formatting with two decimals, so a speed of 3.456 prints as 3.46.
        return String.format(Locale.US, "Wind{speed: %.2f, degrees: %.2f}", speed, degrees);
    }
}
