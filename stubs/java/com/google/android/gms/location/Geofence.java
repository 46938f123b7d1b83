// Stand-in for Google Play services' Geofence (play-services-location), which is not served here.
package com.google.android.gms.location;

/**
 * A circular region to watch, named by its request id.
 */
public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expirationDuration;
    private final int loiteringDelay;
    private final int transitionTypes;

    private Geofence(String requestId, double latitude, double longitude, float radius, long expirationDuration,
            int loiteringDelay, int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
        this.loiteringDelay = loiteringDelay;
        this.transitionTypes = transitionTypes;
    }

    /**
     * A geofence known only by its id, as a transition event names it.
     */
    static Geofence withRequestId(String requestId) {
        // Unlike the library, whose triggering geofences keep their region, a geofence made here
        // from an event has zero latitude, longitude and radius and no transition types.
        return new Geofence(requestId, 0, 0, 0, NEVER_EXPIRE, 0, 0);
    }

    public String getRequestId() {
        return requestId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "Geofence{requestId=" + requestId + ", lat=" + latitude + ", lng=" + longitude + ", radius=" + radius
                + ", expiration=" + expirationDuration + ", loiteringDelay=" + loiteringDelay
                + ", transitionTypes=" + transitionTypes + "}";
    }

    /**
     * Builds a geofence; the id, the region and the transition types are required.
     */
    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private boolean hasRegion;
        private long expirationDuration = 0L;
        private int loiteringDelay = -1;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.hasRegion = true;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            this.loiteringDelay = loiteringDelayMs;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            if (requestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (!hasRegion) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if (expirationDuration == 0L) {
                throw new IllegalArgumentException("Expiration not set.");
            }
            if ((transitionTypes & GEOFENCE_TRANSITION_DWELL) != 0 && loiteringDelay < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELL.");
            }
            return new Geofence(requestId, latitude, longitude, radius, expirationDuration, loiteringDelay, transitionTypes);
        }
    }
}
