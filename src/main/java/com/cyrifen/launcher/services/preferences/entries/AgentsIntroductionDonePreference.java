package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.BooleanPreference;

/**
 * Set once the agents introduction has been shown; false until then.
 */
public class AgentsIntroductionDonePreference extends BooleanPreference {

  public AgentsIntroductionDonePreference(Context context) {
    // Stored under this key in the launcher.preferences file. Renaming either one reads the
    // default false, so the introduction shows again.
    super(context, "launcher.preferences", "AGENTS_INTRODUCTION_DONE", false);
  }
}
