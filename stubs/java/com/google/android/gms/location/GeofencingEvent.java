// Stand-in for Google Play services' GeofencingEvent (play-services-location), which is not served here.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * A geofence transition read from the intent that was sent to a geofence PendingIntent. The
 * transition, the triggering geofence ids and an error code travel as the extras named here, so a
 * test or the app can build such an intent.
 */
public class GeofencingEvent {
    /** int extra: the transition, one of Geofence.GEOFENCE_TRANSITION_*. */
    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    /** String[] extra: the request ids of the geofences that triggered. */
    public static final String EXTRA_GEOFENCE_IDS = "com.google.android.gms.location.EXTRA_GEOFENCE_IDS";
    /** int extra: an error code; present only on an error event. */
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    /**
     * Returns null for a null intent. Without the ids extra, getTriggeringGeofences is null.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        String[] ids = intent.getStringArrayExtra(EXTRA_GEOFENCE_IDS);
        List<Geofence> geofences = null;
        if (ids != null) {
            geofences = new ArrayList<>(ids.length);
            for (String id : ids) {
                // Only the id is kept, so coordinates and radius read 0; Play services gives each
                // geofence as it was added.
                geofences.add(Geofence.withRequestId(id));
            }
        }
        return new GeofencingEvent(errorCode, transition, geofences);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
