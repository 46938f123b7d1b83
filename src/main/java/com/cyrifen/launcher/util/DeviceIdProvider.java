package com.cyrifen.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.LauncherAppState;

import java.util.UUID;

/**
 * Gives this installation's device id: a random UUID made on first use and kept in the app's
 * preferences, so every request sends the same id.
 */
public class DeviceIdProvider {
    private static final String PREFERENCES_NAME = "device_id";
    private static final String KEY_DEVICE_ID = "udid";

    public UUID getDeviceId() {
        SharedPreferences preferences = LauncherAppState.getInstance().getContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes in the background, but the in-memory preferences hold the id at once. A
            // second call in the same process gets the same id.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        // Throws IllegalArgumentException if the stored string is not a valid UUID.
        return UUID.fromString(deviceId);
    }
}
