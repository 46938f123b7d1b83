/*
 * Persists the hotseat icon model as JSON under HOTSEAT_ICON_MODEL. HotseatIcon.defaults() is
 * returned before the first write or when the stored JSON cannot be parsed.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.settings.lookandfeel.icons.HotseatIcon;

public class HotseatIconModelPreference extends JsonPreference<HotseatIcon> {

  public static final HotseatIcon defaultIconModel = HotseatIcon.defaults();

  public HotseatIconModelPreference(Context context) {
    super(context, "launcher.preferences", "HOTSEAT_ICON_MODEL", defaultIconModel,
        HotseatIcon.class);
  }
}
