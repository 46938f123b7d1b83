// Stand-in for Google Play services' InstanceID (play-services-iid), which is not served here.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app instance's id. It is made once on this device, at random, and kept in the app's
 * preferences until the app's data is cleared.
 */
public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public synchronized String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            // The id here is a 32-character hex UUID, not the form Play services gives.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
