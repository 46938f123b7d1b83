/*
 * Base class for a typed setting bound to one key of one private SharedPreferences file.
 * Subclasses supply the per-type read and write. setValue, getValue, isDefault and reset all route
 * through those two methods with the stored file handle, key and default, so a subclass only
 * decides how the value is encoded.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreference<T> {

  private final SharedPreferences sharedPreferences;
  private final String key;
  protected final T defaultValue;

  public BasePreference(Context context, String filename, String key, T defaultValue) {
    this.sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    this.key = key;
    this.defaultValue = defaultValue;
  }

  protected abstract void writeValue(SharedPreferences sharedPreferences, String key, T value);

  protected abstract T readValue(SharedPreferences sharedPreferences, String key, T defaultValue);

  public void setValue(T value) {
    writeValue(sharedPreferences, key, value);
  }

  public T getValue() {
    return readValue(sharedPreferences, key, defaultValue);
  }

  public boolean isDefault() {
    // Reads the stored value again on each call, and the comparison uses the value type's equals.
    return getValue().equals(defaultValue);
  }

  public void reset() {
    setValue(defaultValue);
  }
}
