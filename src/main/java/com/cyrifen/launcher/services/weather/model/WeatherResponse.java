/*
 * Top-level JSON shape of a current-weather reply. Its parts have the same types the
 * CurrentWeather.Builder setters take.
 */
package com.cyrifen.launcher.services.weather.model;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class WeatherResponse {

    @Json(name = "coord")
    public Coordinates coordinates;

    @Json(name = "main")
    public MainAttributes mainAttributes;

    @Json(name = "wind")
    public Wind wind;

    @Json(name = "clouds")
    public Clouds clouds;

    @Json(name = "name")
    public String cityName;

    /**
     * Starts as an empty list rather than null.
     */
    @Json(name = "weather")
    public List<WeatherDescription> weatherDescriptions = new ArrayList<>();
}
