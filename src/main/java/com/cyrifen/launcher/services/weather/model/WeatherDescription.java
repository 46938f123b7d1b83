/*
 * One entry of the "weather" JSON array: a short label, a longer description and a numeric
 * condition id.
 */
package com.cyrifen.launcher.services.weather.model;

import com.squareup.moshi.Json;

public class WeatherDescription {

    @Json(name = "main")
    public String main;

    @Json(name = "description")
    public String description;

    @Json(name = "id")
    public Integer conditionId;
}
