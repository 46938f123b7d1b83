/*
 * Receives the geofencing PendingIntent and decodes it into a GeofencingEvent. An error event, or
 * one with no triggering geofences, makes GeofenceManager watch for location provider changes and
 * retry. Otherwise each triggering geofence id is forwarded to GeofenceManager with the event's
 * transition type.
 */
package com.cyrifen.launcher.services.geofencing;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.cyrifen.launcher.crash.CrashReporter;

public class GeofenceTransitionIntentService extends IntentService {

    public GeofenceTransitionIntentService() {
        super("GeofenceTransitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (hasError(geofencingEvent)) {
            GeofenceManager.getInstance().ensureLocationReceiver();

        } else {
            final int transitionType = geofencingEvent.getGeofenceTransition();
            for (final Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                final String geofenceId = geofence.getRequestId();
                // All triggering geofences share one transition type; types other than exit and
                // dwell, such as enter, are dropped.
                switch (transitionType) {
                    // exit and dwell transitions
                    case 2:
                    case 4:
                        GeofenceManager.getInstance().notifyTransition(geofenceId, transitionType);
                        break;
                }
            }
        }
    }

    private boolean hasError(final GeofencingEvent event) {
        // Starts true and is cleared only when the event reports no error and has a triggering
        // list; a null list is sent to the crash reporter but still counts as an error.
        boolean hasError = true;

        if (!event.hasError()) {
            if (event.getTriggeringGeofences() == null) {
                CrashReporter.getDefault().report(new IllegalStateException("Geofencing error: getTriggeringGeofences == null"));

            } else {
                hasError = false;
            }
        }

        return hasError;
    }
}
