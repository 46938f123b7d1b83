/*
 * Persists the app drawer palette as JSON in the launcher preferences file. A missing or
 * unreadable entry reads back as the single DarkColorPalette.createEmpty() instance held in
 * defaultColors.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.colors.DarkColorPalette;

public class AppDrawerColorSettingsPreference extends JsonPreference<DarkColorPalette> {

  public static final DarkColorPalette defaultColors = DarkColorPalette.createEmpty();

  public AppDrawerColorSettingsPreference(Context context) {
    super(context, "launcher.preferences", "APP_DRAWER_COLOR_SETTINGS_LIST", defaultColors,
        DarkColorPalette.class);
  }
}
