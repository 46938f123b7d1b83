/*
 * Abstracts the weather source; WeatherService treats a null result from fetchCondition as a
 * failed fetch.
 */
package com.cyrifen.launcher.services.weather;

import android.content.Context;

import com.cyrifen.launcher.services.weather.model.Coordinates;
import com.cyrifen.launcher.services.weather.model.CurrentWeather;

/** Provides weather data from the web. */
interface WeatherProvider {

  CurrentWeather fetchCondition(Context context, Coordinates coordinates);
}
