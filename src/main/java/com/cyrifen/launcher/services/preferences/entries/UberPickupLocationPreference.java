/*
 * Stores the last ride's pickup coordinates as a latitude;longitude string. Until something is
 * saved, it reads as LatLng(0.0, 0.0).
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.services.preferences.LatLngPreference;

public class UberPickupLocationPreference extends LatLngPreference {

  public static final LatLng defaultLocation = new LatLng(0.0, 0.0);

  public UberPickupLocationPreference(Context context) {
    super(context, "launcher.preferences", "UBER_LAST_RIDE_PICKUP_LOCATION",
        defaultLocation);
  }
}
