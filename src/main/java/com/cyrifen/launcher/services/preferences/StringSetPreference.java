/*
 * Stores a set of strings as a native string-set entry. add and remove are read-copy-write helpers
 * built on top of the typed get and set.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class StringSetPreference extends BasePreference<Set<String>> {

  public StringSetPreference(Context context, String filename, String key,
      Set<String> defaultValue) {
    super(context, filename, key, defaultValue);
  }

  protected void writeStringSet(SharedPreferences sharedPreferences, String key,
      Set<String> value) {
    sharedPreferences.edit().putStringSet(key, value).apply();
  }

  protected Set<String> readStringSet(SharedPreferences sharedPreferences, String key,
      Set<String> defaultValue) {
    return sharedPreferences.getStringSet(key, defaultValue);
  }

  @Override
  protected void writeValue(SharedPreferences sharedPreferences, String key, Set<String> value) {
    writeStringSet(sharedPreferences, key, value);
  }

  @Override
  protected Set<String> readValue(SharedPreferences sharedPreferences, String key,
      Set<String> defaultValue) {
    return readStringSet(sharedPreferences, key, defaultValue);
  }

  public void add(String element) {
    // Copying into a new HashSet leaves the set returned by SharedPreferences unmodified and hands
    // putStringSet a fresh instance. Adding an element that is already present still rewrites the
    // entry.
    Set<String> stringsSet = new HashSet<>(getValue());
    stringsSet.add(element);
    setValue(stringsSet);
  }

  public void remove(String element) {
    Set<String> stringsSet = new HashSet<>(getValue());
    // Removing an absent element changes nothing in the set, but the entry is still rewritten.
    stringsSet.remove(element);
    setValue(stringsSet);
  }
}
