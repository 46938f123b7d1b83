/*
 * String under HOME_LOCATION_TITLE in the launcher preferences file. It reads as the empty string
 * until set.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.StringPreference;

public class HomeLocationTitlePreference extends StringPreference {

  public HomeLocationTitlePreference(Context context) {
    super(context, "launcher.preferences", "HOME_LOCATION_TITLE", "");
  }
}
