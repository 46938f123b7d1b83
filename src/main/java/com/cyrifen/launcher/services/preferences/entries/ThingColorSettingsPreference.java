/*
 * Persists the settings colour group as JSON under THING_SETTINGS_COLOR_SETTINGS_LIST. A missing
 * or unreadable entry reads back as the single SettingsColorGroup.createEmpty() instance in
 * defaultColors.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.colors.SettingsColorGroup;

public class ThingColorSettingsPreference extends JsonPreference<SettingsColorGroup> {

  public static final SettingsColorGroup defaultColors = SettingsColorGroup.createEmpty();

  public ThingColorSettingsPreference(Context context) {
    super(context, "launcher.preferences", "THING_SETTINGS_COLOR_SETTINGS_LIST",
        defaultColors, SettingsColorGroup.class);
  }
}
