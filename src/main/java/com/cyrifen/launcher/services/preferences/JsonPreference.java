/*
 * Stores any model as a JSON string in SharedPreferences. The Moshi adapter that does the
 * conversion is built once per instance for the class passed to the constructor.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class JsonPreference<T> extends BasePreference<T> {

  private JsonAdapter<T> adapter;

  public JsonPreference(Context context, String filename, String key, T defaultValue,
      Class clazz) {
    super(context, filename, key, defaultValue);

    adapter = new Moshi.Builder().build().adapter(clazz);
  }

  @Override protected void writeValue(SharedPreferences sharedPreferences, String key, T value) {
    String json = adapter.toJson(value);
    sharedPreferences.edit().putString(key, json).apply();
  }

  @Override protected T readValue(SharedPreferences sharedPreferences, String key, T defaultValue) {
    // An absent key reads as an empty string, and fromJson throws on it. So every read before the
    // first write lands in the catch below, as does any string that does not match the adapter's
    // class.
    String json = sharedPreferences.getString(key, "");
    try {
      return adapter.fromJson(json);
    } catch (Exception e) {
      // Missing or unparsable JSON falls back to the preference's default
      return this.defaultValue;
    }
  }
}
