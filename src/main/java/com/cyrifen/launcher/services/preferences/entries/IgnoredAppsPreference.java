/*
 * String set under IGNORED_APPS, empty by default, with a helper that removes one app from it.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.android.launcher3.AppInfo;
import com.cyrifen.launcher.services.preferences.StringSetPreference;

import java.util.Collections;
import java.util.Set;

public class IgnoredAppsPreference extends StringSetPreference {

  public static final Set<String> defaultIgnoredApps = Collections.emptySet();

  public IgnoredAppsPreference(Context context) {
    super(context, "launcher.preferences", "IGNORED_APPS", defaultIgnoredApps);
  }

  /**
   * Removes the flattenToString form of the component name, so an entry matches only if it was
   * stored in that same form.
   */
  public void unignoreApp(AppInfo app) {
    remove(app.componentName.flattenToString());
  }
}
