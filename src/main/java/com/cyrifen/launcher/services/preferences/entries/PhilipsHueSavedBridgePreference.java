/*
 * Persists one saved bridge as JSON in the launcher preferences file. AccessPoint.empty() is
 * returned before the first write and whenever parsing fails.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.JsonPreference;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;

public class PhilipsHueSavedBridgePreference extends JsonPreference<AccessPoint> {

  public static final AccessPoint defaultBridge = AccessPoint.empty();

  public PhilipsHueSavedBridgePreference(Context context) {
    super(context, "launcher.preferences", "PHILIPS_HUE_SAVED_BRIDGE", defaultBridge,
        AccessPoint.class);
  }
}
