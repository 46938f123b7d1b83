/*
 * Persists the folder colour group as JSON in the launcher preferences file. A missing or
 * unreadable entry reads back as the single FolderColorGroup.createEmpty() instance held in
 * defaultColors.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.colors.FolderColorGroup;

public class FolderColorSettingsPreference extends JsonPreference<FolderColorGroup> {

  public static final FolderColorGroup defaultColors = FolderColorGroup.createEmpty();

  public FolderColorSettingsPreference(Context context) {
    super(context, "launcher.preferences", "FOLDER_COLOR_SETTINGS_LIST", defaultColors,
        FolderColorGroup.class);
  }
}
