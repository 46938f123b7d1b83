/*
 * Persists the app drawer icon model as JSON under APP_DRAWER_ICON_MODEL. AppDrawerIcon.defaults()
 * is returned before the first write or whenever parsing fails.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.icons.AppDrawerIcon;

public class AppDrawerIconModelPreference extends JsonPreference<AppDrawerIcon> {

  public static final AppDrawerIcon defaultIconModel = AppDrawerIcon.defaults();

  public AppDrawerIconModelPreference(Context context) {
    super(context, "launcher.preferences", "APP_DRAWER_ICON_MODEL", defaultIconModel,
        AppDrawerIcon.class);
  }
}
