/*
 * Stores home coordinates as a latitude;longitude string. isDefault is true both when nothing is
 * stored and when exactly 0.0, 0.0 was saved.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.services.preferences.LatLngPreference;

public class HomeLocationPreference extends LatLngPreference {

  public static final LatLng defaultLocation = new LatLng(0.0, 0.0);

  public HomeLocationPreference(Context context) {
    super(context, "launcher.preferences", "HOME_LOCATION_COORDINATES", defaultLocation);
  }
}
