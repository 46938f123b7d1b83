/*
 * Int counter under AGENTS_REMOVED in the analytics preferences file. It reads 0 until the first
 * write.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.IntPreference;

public class AgentsRemovedCounter extends IntPreference {

  public AgentsRemovedCounter(Context context) {
    super(context, "thing.analytics.prefs", "AGENTS_REMOVED", 0);
  }
}
