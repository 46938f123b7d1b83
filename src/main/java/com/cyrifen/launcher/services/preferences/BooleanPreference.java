/*
 * Stores a Boolean setting as the native boolean entry of SharedPreferences. writeValue and
 * readValue only forward to protected helpers, which subclasses can override.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPreference extends BasePreference<Boolean> {

  public BooleanPreference(Context context, String filename, String key, Boolean defaultValue) {
    super(context, filename, key, defaultValue);
  }

  protected void writeBoolean(SharedPreferences sharedPreferences, String key, Boolean value) {
    // putBoolean unboxes the value, so it must be non-null. apply updates the in-memory copy at
    // once and writes the file in the background.
    sharedPreferences.edit().putBoolean(key, value).apply();
  }

  protected Boolean readBoolean(SharedPreferences sharedPreferences, String key,
      Boolean defaultValue) {
    return sharedPreferences.getBoolean(key, defaultValue);
  }

  @Override protected void writeValue(SharedPreferences sharedPreferences, String key,
      Boolean value) {
    writeBoolean(sharedPreferences, key, value);
  }

  @Override protected Boolean readValue(SharedPreferences sharedPreferences, String key,
      Boolean defaultValue) {
    return readBoolean(sharedPreferences, key, defaultValue);
  }
}
