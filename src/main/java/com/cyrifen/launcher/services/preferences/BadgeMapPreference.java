/*
 * Persists the badge count model as JSON in the launcher preferences file. When nothing readable
 * is stored, it falls back to an empty BadgeCounts.
 */
package com.cyrifen.launcher.services.preferences;

import android.content.Context;

import com.cyrifen.launcher.services.badge.model.BadgeCounts;

public class BadgeMapPreference extends JsonPreference<BadgeCounts> {

  public static final BadgeCounts defaultBadgeMap = BadgeCounts.createEmpty();

  public BadgeMapPreference(Context context) {
    super(context, "launcher.preferences", "SAVED_BADGE_MAP", defaultBadgeMap,
        BadgeCounts.class);
  }
}
