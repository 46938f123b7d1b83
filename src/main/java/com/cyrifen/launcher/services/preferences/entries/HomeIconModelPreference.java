/*
 * Persists the home icon model as JSON under HOME_ICON_MODEL. HomeIcon.defaults() is returned
 * before the first write or when the stored JSON cannot be parsed.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.icons.HomeIcon;

public class HomeIconModelPreference extends JsonPreference<HomeIcon> {

  public static final HomeIcon defaultIconModel = HomeIcon.defaults();

  public HomeIconModelPreference(Context context) {
    super(context, "launcher.preferences", "HOME_ICON_MODEL", defaultIconModel,
        HomeIcon.class);
  }
}
