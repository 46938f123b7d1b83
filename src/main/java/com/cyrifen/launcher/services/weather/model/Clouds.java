/*
 * Holds the cloud cover percentage, read from the JSON key "all".
 */
package com.cyrifen.launcher.services.weather.model;

import com.squareup.moshi.Json;

public class Clouds {

    @Json(name = "all")
    public Integer percentage;
}
