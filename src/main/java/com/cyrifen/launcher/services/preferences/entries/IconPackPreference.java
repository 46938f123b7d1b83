/*
 * String under ICON_PACK that reads as the literal default until another value is written.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.StringPreference;

public class IconPackPreference extends StringPreference {

  public IconPackPreference(Context context) {
    super(context, "launcher.preferences", "ICON_PACK", "default");
  }
}
