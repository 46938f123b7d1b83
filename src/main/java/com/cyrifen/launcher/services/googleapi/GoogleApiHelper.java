package com.cyrifen.launcher.services.googleapi;

import android.location.Location;

/**
 * Gives the device's last known location.
 */
public interface GoogleApiHelper {

    /**
     * The newest fix the device has, or null when there is none or location access is not granted.
     */
    Location getLastLocation();
}
