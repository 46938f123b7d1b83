/*
 * Stores an Integer setting as a native int entry. It adds increment, a read-modify-write used by
 * counters.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class IntPreference extends BasePreference<Integer> {

  public IntPreference(Context context, String filename, String key, Integer defaultValue) {
    super(context, filename, key, defaultValue);
  }

  protected void writeInt(SharedPreferences sharedPreferences, String key, Integer value) {
    sharedPreferences.edit().putInt(key, value).apply();
  }

  protected Integer readInt(SharedPreferences sharedPreferences, String key, Integer defaultValue) {
    return sharedPreferences.getInt(key, defaultValue);
  }

  @Override protected void writeValue(SharedPreferences sharedPreferences, String key,
      Integer value) {
    writeInt(sharedPreferences, key, value);
  }

  @Override
  protected Integer readValue(SharedPreferences sharedPreferences, String key,
      Integer defaultValue) {
    return readInt(sharedPreferences, key, defaultValue);
  }

  /**
   * Reads, adds one and writes back as three separate steps. For example, a stored 4 becomes 5,
   * which is saved and returned, and an unset key with default 0 yields 1. Integer.MAX_VALUE wraps
   * to Integer.MIN_VALUE.
   */
  public int increment() {
    Integer currentVersion = getValue();
    int newVersion = ++currentVersion;
    setValue(newVersion);
    return newVersion;
  }
}
