/*
 * Stores a map coordinate pair as one delimited string and rebuilds a LatLng from it on read.
 * While the key is unset, the read returns the given default.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

public class LatLngPreference extends BasePreference<LatLng> {

  public LatLngPreference(Context context, String filename, String key, LatLng defaultValue) {
    super(context, filename, key, defaultValue);
  }

  // Stored as "latitude;longitude"
  protected void writeLatLng(SharedPreferences sharedPreferences, String key, LatLng value) {
    // Double.toString keeps full precision, so LatLng(52.5, 13.4) is stored as 52.5;13.4.
    String stringFormatValue = Double.toString(value.latitude) + ";" + Double.toString(value.longitude);

    sharedPreferences.edit().putString(key, stringFormatValue).apply();
  }

  protected LatLng readLatLng(SharedPreferences sharedPreferences, String key,
      LatLng defaultValue) {
    String stringFormatLatLng = sharedPreferences.getString(key, "");

    // An unset key reads as the empty string, which skips parsing and returns the caller's default
    // unchanged.
    if (!stringFormatLatLng.isEmpty()) {
      // Splitting 52.5;13.4 gives [52.5, 13.4], latitude first and longitude second, in the same
      // order that writeLatLng joins them.
      String[] latLngStringDoublePair = stringFormatLatLng.split(";");

      double latitude = Double.parseDouble(latLngStringDoublePair[0]);
      double longitude = Double.parseDouble(latLngStringDoublePair[1]);
      defaultValue = new LatLng(latitude, longitude);
    }

    return defaultValue;
  }

  @Override protected void writeValue(SharedPreferences sharedPreferences, String key,
      LatLng value) {
    writeLatLng(sharedPreferences, key, value);
  }

  @Override protected LatLng readValue(SharedPreferences sharedPreferences, String key,
      LatLng defaultValue) {
    return readLatLng(sharedPreferences, key, defaultValue);
  }
}
