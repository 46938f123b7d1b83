/*
 * Persists the gesture model as JSON under GESTURES_SAVED_LIST. Gestures.init() runs once at class
 * load, and its result is returned whenever no readable JSON is stored.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.gestures.model.Gestures;
import com.cyrifen.launcher.services.preferences.JsonPreference;

public class GesturesPreference extends JsonPreference<Gestures> {

  public static final Gestures defaultGestures = Gestures.init();

  public GesturesPreference(Context context) {
    super(context, "launcher.preferences", "GESTURES_SAVED_LIST", defaultGestures,
        Gestures.class);
  }
}
