/*
 * Holds temperature, pressure and humidity as boxed values, so a missing one stays null for the
 * builder to check.
 */
package com.cyrifen.launcher.services.weather.model;

import com.squareup.moshi.Json;

public class MainAttributes {

    @Json(name = "temp")
    public Double temperature;

    @Json(name = "pressure")
    public Double pressure;

    @Json(name = "humidity")
    public Integer humidity;
}
