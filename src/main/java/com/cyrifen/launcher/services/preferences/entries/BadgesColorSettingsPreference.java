/*
 * Persists the badge palette as JSON in the launcher preferences file. A missing or unreadable
 * entry reads back as the single LightColorPalette.createEmpty() instance held in defaultColors.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.colors.LightColorPalette;

public class BadgesColorSettingsPreference extends JsonPreference<LightColorPalette> {

  public static final LightColorPalette defaultColors = LightColorPalette.createEmpty();

  public BadgesColorSettingsPreference(Context context) {
    super(context, "launcher.preferences", "BADGES_COLOR_SETTINGS_LIST", defaultColors,
        LightColorPalette.class);
  }
}
