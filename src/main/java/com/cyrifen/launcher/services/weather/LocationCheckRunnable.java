/*
 * Wraps WeatherService.ensureLocation as a Runnable, which chooseCondition hands to runNow as the
 * first step of picking a condition.
 */
package com.cyrifen.launcher.services.weather;

final class LocationCheckRunnable implements Runnable {

  private final WeatherService service;

  private LocationCheckRunnable(WeatherService service) {
    this.service = service;
  }

  public static Runnable create(WeatherService service) {
    return new LocationCheckRunnable(service);
  }

  @Override public void run() {
    service.ensureLocation();
  }
}
