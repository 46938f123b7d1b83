/*
 * Persists the saved bridge lists as JSON in the launcher preferences file.
 * AccessPointList.empty() is returned before the first write and whenever the stored JSON cannot
 * be parsed.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.services.philipshue.model.AccessPointList;

public class PhilipsHueSavedBridgeListsPreference extends JsonPreference<AccessPointList> {
  public static final AccessPointList defaultBridgeLists = AccessPointList.empty();

  public PhilipsHueSavedBridgeListsPreference(Context context) {
    super(context, "launcher.preferences", "PHILIPS_HUE_SAVED_BRIDGE_LISTS", defaultBridgeLists,
        AccessPointList.class);
  }
}
