/*
 * Declares the single Retrofit GET call for current weather at a coordinate; Retrofit resolves the
 * relative weather path against the provider's base URL and appends the four query parameters.
 */
package com.cyrifen.launcher.services.weather;

import com.cyrifen.launcher.services.weather.model.WeatherResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/** Retrofit service to get weather data from the web. */
interface OpenWeatherMapApiService {
  @Headers("Content-Type: application/json") @GET("weather") Call<WeatherResponse> getCurrentWeatherForLocation(
      @Query("lat") double latitude,
      @Query("lon") double longitude,
      @Query("appid") String apiKey,
      @Query("units") String units);
}
