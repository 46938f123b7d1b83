// Stand-in for Google Play services' GeofencingRequest (play-services-location), which is not served here.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The geofences to add and the transitions that fire at once when the device is already inside.
 */
public final class GeofencingRequest {
    private final List<Geofence> geofences;
    private final int initialTrigger;

    private GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        this.geofences = Collections.unmodifiableList(new ArrayList<>(geofences));
        this.initialTrigger = initialTrigger;
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    /**
     * Collects geofences; at least one is required.
     */
    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();
        private int initialTrigger;

        public Builder addGeofence(Geofence geofence) {
            if (geofence == null) {
                throw new IllegalArgumentException("geofence can't be null.");
            }
            geofences.add(geofence);
            return this;
        }

        /**
         * Never read here, so no transition fires when the device is already inside.
         */
        public Builder setInitialTrigger(int initialTrigger) {
            this.initialTrigger = initialTrigger;
            return this;
        }

        public GeofencingRequest build() {
            if (geofences.isEmpty()) {
                throw new IllegalArgumentException("No geofence has been added to this request.");
            }
            return new GeofencingRequest(geofences, initialTrigger);
        }
    }
}
