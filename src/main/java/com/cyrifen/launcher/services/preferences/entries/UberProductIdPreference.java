/*
 * Last-ride product id string in the launcher preferences file. It stays empty until a value is
 * written.
 */
package com.cyrifen.launcher.services.preferences.entries;

import android.content.Context;

import com.cyrifen.launcher.services.preferences.StringPreference;

public class UberProductIdPreference extends StringPreference {

  public UberProductIdPreference(Context context) {
    super(context, "launcher.preferences", "UBER_LAST_RIDE_PRODUCT_ID", "");
  }
}
