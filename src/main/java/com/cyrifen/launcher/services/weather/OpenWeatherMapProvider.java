/*
 * Fetches current weather for a coordinate synchronously through Retrofit and maps the JSON
 * response into a CurrentWeather. fetchCondition runs the call via fetchResponse, which swallows
 * network errors, and only a successful HTTP response is passed to toCondition. Every failure path
 * returns null, which WeatherService reports as a fetch error.
 */
package com.cyrifen.launcher.services.weather;

import android.content.Context;

import com.cyrifen.launcher.services.weather.model.Coordinates;
import com.cyrifen.launcher.services.weather.model.CurrentWeather;
import com.cyrifen.launcher.services.weather.model.WeatherResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * WeatherProvider implementation that gets the data from OpenWeatherMap.org
 */
class OpenWeatherMapProvider implements WeatherProvider {

  private final OpenWeatherMapApiService apiService;

  public OpenWeatherMapProvider() {
    // Setting the system property launcher.weather.url replaces the default base URL, which must
    // end with a slash for Retrofit; Moshi converts the body into WeatherResponse.
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(System.getProperty("launcher.weather.url", "http://api.openweathermap.org/data/2.5/"))
        .addConverterFactory(MoshiConverterFactory.create())
        .build();
    apiService = retrofit.create(OpenWeatherMapApiService.class);
  }

  @Override
  public CurrentWeather fetchCondition(Context context, Coordinates coordinates) {
    // Units are fixed to metric, so every value the builder receives is in metric units.
    Response<WeatherResponse> response = fetchResponse(coordinates, "metric");
    return response != null && response.isSuccessful() ? toCondition(context, response) : null;
  }

  private Response<WeatherResponse> fetchResponse(Coordinates coordinates, String units) {
    Call<WeatherResponse> call = apiService.getCurrentWeatherForLocation(coordinates.latitude,
        coordinates.longitude, "YOUR_OPENWEATHERMAP_API_KEY", units);
    Response<WeatherResponse> response = null;
    try {
      // execute blocks the calling thread for the whole round trip, which is why refresh posts the
      // work to the IO thread; an IOException leaves response null.
      response = call.execute();
    } catch (IOException ignored) {
    }
    return response;
  }

  private CurrentWeather toCondition(Context context, Response<WeatherResponse> response) {
    // The body is read only after isSuccessful, when the converter has produced it.
    WeatherResponse weatherResponse = response.body();
    return new CurrentWeather.Builder(context)
        .setCoordinates(weatherResponse.coordinates)
        .setCityName(weatherResponse.cityName)
        .setCloudiness(weatherResponse.clouds)
        .setTemperature(weatherResponse.mainAttributes)
        .setMainDescription(weatherResponse.weatherDescriptions)
        .setDescription(weatherResponse.weatherDescriptions)
        .setHumidity(weatherResponse.mainAttributes)
        .setPressure(weatherResponse.mainAttributes)
        .setWind(weatherResponse.wind)
        .setCondition(weatherResponse.weatherDescriptions)
        .build();
  }
}
