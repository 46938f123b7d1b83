/*
 * String under WORK_LOCATION_TITLE in the launcher preferences file. It reads as the empty string
 * until set.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.StringPreference;

public class WorkLocationTitlePreference extends StringPreference {

  public WorkLocationTitlePreference(Context context) {
    super(context, "launcher.preferences", "WORK_LOCATION_TITLE", "");
  }
}
