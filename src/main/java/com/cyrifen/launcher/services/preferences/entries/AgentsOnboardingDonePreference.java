/*
 * Boolean flag in the launcher preferences file that reads false until set. Its key is mixed case,
 * and reads only match it exactly.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.BooleanPreference;

public class AgentsOnboardingDonePreference extends BooleanPreference {

  public AgentsOnboardingDonePreference(Context context) {
    super(context, "launcher.preferences", "AGENTS_onboarding_DONE", false);
  }
}
