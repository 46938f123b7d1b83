/*
 * Stores work coordinates as a latitude;longitude string. isDefault is true both when unset and
 * when exactly 0.0, 0.0 was saved.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.services.preferences.LatLngPreference;

public class WorkLocationPreference extends LatLngPreference {

  public static final LatLng defaultLocation = new LatLng(0.0, 0.0);

  public WorkLocationPreference(Context context) {
    super(context, "launcher.preferences", "WORK_LOCATION_COORDINATES", defaultLocation);
  }
}
