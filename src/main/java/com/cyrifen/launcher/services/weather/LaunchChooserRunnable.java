/*
 * Wraps WeatherService.launchChooser as a Runnable so launchChooserLater can schedule it after its
 * 100 ms delay.
 */
package com.cyrifen.launcher.services.weather;

final class LaunchChooserRunnable implements Runnable {

  private final WeatherService service;

  private LaunchChooserRunnable(WeatherService service) {
    this.service = service;
  }

  public static Runnable create(WeatherService service) {
    return new LaunchChooserRunnable(service);
  }

  @Override public void run() {
    service.launchChooser();
  }
}
