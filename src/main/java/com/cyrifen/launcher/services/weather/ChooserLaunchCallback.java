/*
 * Resumes the condition-picking flow once LocationChecker reports the location check resolved, by
 * asking WeatherService to open the chooser after a short delay.
 */
package com.cyrifen.launcher.services.weather;

import com.cyrifen.launcher.util.LocationChecker;

final class ChooserLaunchCallback implements LocationChecker.Callback {

  private final WeatherService service;

  private ChooserLaunchCallback(WeatherService service) {
    this.service = service;
  }

  public static LocationChecker.Callback create(WeatherService service) {
    return new ChooserLaunchCallback(service);
  }

  @Override public void onResolved() {
    service.launchChooserLater();
  }
}
