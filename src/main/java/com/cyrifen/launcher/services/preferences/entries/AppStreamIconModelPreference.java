/*
 * Persists the app stream icon model as JSON under APP_STREAM_ICON_MODEL. AppStreamIcon.defaults()
 * is returned before the first write or whenever parsing fails.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.icons.AppStreamIcon;

public class AppStreamIconModelPreference extends JsonPreference<AppStreamIcon> {

  public static final AppStreamIcon defaultIconModel = AppStreamIcon.defaults();

  public AppStreamIconModelPreference(Context context) {
    super(context, "launcher.preferences", "APP_STREAM_ICON_MODEL", defaultIconModel,
        AppStreamIcon.class);
  }
}
