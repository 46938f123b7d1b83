/*
 * Int counter under AGENTS_RESTORED in the analytics preferences file. It reads 0 until the first
 * write.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.IntPreference;

public class AgentsRestoredCounter extends IntPreference {

  public AgentsRestoredCounter(Context context) {
    super(context, "thing.analytics.prefs", "AGENTS_RESTORED", 0);
  }
}
