/*
 * Boolean switch under NOTIFICATIONS_AGENTS in the launcher preferences file. It reads true until
 * it is explicitly set to false.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.BooleanPreference;

public class NotificationsAgentsPreference extends BooleanPreference {

  public NotificationsAgentsPreference(Context context) {
    super(context, "launcher.preferences", "NOTIFICATIONS_AGENTS", true);
  }
}
