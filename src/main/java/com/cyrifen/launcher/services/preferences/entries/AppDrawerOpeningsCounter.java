/*
 * Int counter under APP_DRAWER_OPENINGS in the analytics preferences file. It stays at 0 until
 * first written.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.IntPreference;

public class AppDrawerOpeningsCounter extends IntPreference {

  public AppDrawerOpeningsCounter(Context context) {
    super(context, "thing.analytics.prefs", "APP_DRAWER_OPENINGS", 0);
  }
}
