/*
 * Persists the home colour group as JSON in the launcher preferences file. A missing or unreadable
 * entry reads back as the single HomeColorGroup.createEmpty() instance in defaultColors.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.colors.HomeColorGroup;

public class HomeColorSettingsPreference extends JsonPreference<HomeColorGroup> {

  public static final HomeColorGroup defaultColors = HomeColorGroup.createEmpty();

  public HomeColorSettingsPreference(Context context) {
    super(context, "launcher.preferences", "HOME_COLOR_SETTINGS_LIST", defaultColors,
        HomeColorGroup.class);
  }
}
