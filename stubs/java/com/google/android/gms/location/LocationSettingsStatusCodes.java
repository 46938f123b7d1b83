// Stand-in for Google Play services' LocationSettingsStatusCodes (play-services-location), which is not served here.
package com.google.android.gms.location;

/**
 * Status codes of a location settings check.
 */
public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    /** Settings are not met, and the status has a resolution that lets the user change them. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
