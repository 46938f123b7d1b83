// Stand-in for Google Play services' LocationRequest (play-services-location), which is not served here.
package com.google.android.gms.location;

/**
 * The quality of location a caller wants.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** The default priority of a new request. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest setPriority(int priority) {
        // Any int is kept; Play services rejects an unknown priority.
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
