/*
 * Boolean flag under APPS_LIST_ONBOARDING_DONE in the launcher preferences file. It reads false
 * until it is set.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.BooleanPreference;

public class AppsListOnboardingDonePreference extends BooleanPreference {

  public AppsListOnboardingDonePreference(Context context) {
    super(context, "launcher.preferences", "APPS_LIST_ONBOARDING_DONE", false);
  }
}
