/*
 * Stores a plain String setting under one key; the read returns the given default while the key is
 * unset. The value methods forward to protected helpers that subclasses may override.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class StringPreference extends BasePreference<String> {

  public StringPreference(Context context, String filename, String key, String defaultValue) {
    super(context, filename, key, defaultValue);
  }

  protected void writeString(SharedPreferences sharedPreferences, String key, String value) {
    // apply makes the new value visible to readers at once and writes the file in the background,
    // without reporting any failure.
    sharedPreferences.edit().putString(key, value).apply();
  }

  protected String readString(SharedPreferences sharedPreferences, String key,
      String defaultValue) {
    return sharedPreferences.getString(key, defaultValue);
  }

  @Override
  protected void writeValue(SharedPreferences sharedPreferences, String key, String value) {
    writeString(sharedPreferences, key, value);
  }

  @Override
  protected String readValue(SharedPreferences sharedPreferences, String key, String defaultValue) {
    return readString(sharedPreferences, key, defaultValue);
  }
}
