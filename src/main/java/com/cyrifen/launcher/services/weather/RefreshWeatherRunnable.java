/*
 * Wraps WeatherService.loadWeather as a Runnable so refresh can post the blocking fetch and its
 * notification to the IO thread.
 */
package com.cyrifen.launcher.services.weather;

final class RefreshWeatherRunnable implements Runnable {

  private final WeatherService service;

  private RefreshWeatherRunnable(WeatherService service) {
    this.service = service;
  }

  public static Runnable create(WeatherService service) {
    return new RefreshWeatherRunnable(service);
  }

  @Override public void run() {
    service.loadWeather();
  }
}
