/*
 * Turns a geofence around a stored place into a rule trigger. The constructor takes the next
 * LOCATION payload, onStart registers a geofence at its coordinates with GeofenceManager and keeps
 * the returned id, and onStop removes that geofence by id. Geofence callbacks then drive the
 * state: dwelling fulfils the trigger and exiting unfulfils it. The trigger counts as complete
 * only when a payload was found and fine-location permission is held, and it reports the LOCATION
 * warning type for verification.
 */
package com.cyrifen.launcher.trigger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.rules.payload.LocationPayload;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.services.geofencing.GeofenceManager;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.util.DebugLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationTrigger extends Trigger implements GeofenceManager.GeofenceCallback {
    private static final String TAG = LocationTrigger.class.getSimpleName();
    /**
     * Shared fixed set returned by getWarnings; it holds only LOCATION.
     */
    private static final Set<VerificationWarning> SUPPORTED_TYPES = new HashSet<>();
    static {
        SUPPORTED_TYPES.add(VerificationWarning.LOCATION);
    }
    private final LocationPayload place;
    /**
     * Id handed back by GeofenceManager in onStart; onStop passes it back to remove the same
     * geofence.
     */
    private String geofenceId;

    public LocationTrigger(PayloadQueue payloadQueue) {
        // Leaves place null when no LOCATION payload is queued, and isComplete then returns false.
        this.place = (LocationPayload) payloadQueue.next(TokenType.LOCATION);
    }

    @Override
    public boolean isComplete() {
        boolean hasPermission = true; // Treated as granted below Lollipop
        if (Utilities.ATLEAST_LOLLIPOP) {
            LauncherAppState app = LauncherAppState.getInstance();
            Context context = app.getContext();
            // Checks ACCESS_FINE_LOCATION at run time; completeness needs both this grant and a
            // present payload.
            int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
            hasPermission = result == PackageManager.PERMISSION_GRANTED;
        }
        return place != null && hasPermission;
    }

    @Override
    public List<VerificationError> getVerifications() {
        return Collections.emptyList();
    }

    @Override
    protected void onStart() {
        LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
        geofenceId = GeofenceManager.getInstance().addGeofence(latLng, this);
    }

    @Override
    protected void onStop() {
        GeofenceManager.getInstance().removeGeofence(geofenceId);
    }

    /**
     * Only exit and dwell are handled, so entering the fence alone does not fulfil the trigger.
     * Any other transition code, enter included, throws IllegalArgumentException before anything
     * is logged.
     */
    @Override
    public void onTransition(int transition) {
        String type;
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_EXIT: {
                type = " EXIT ";
                setState(TriggerState.UNFULFILLED);
                break;
            }
            case Geofence.GEOFENCE_TRANSITION_DWELL: {
                type = " DWELL ";
                setState(TriggerState.FULFILLED);
                break;
            }
            default:
                throw new IllegalArgumentException("Incorrect transition: " + transition);
        }
        DebugLog.logVerbose(TAG, "Location triggered" + type + ": " + this.toString());
    }

    @Override
    public String toString() {
        return "Trigger: <i>Location</i>, <b>" + getState() + "</b>\n" +
                "    -> Place Name: " + place.getName() + "\n" +
                "    -> " + new LatLng(place.getLatitude(), place.getLongitude());
    }

    @Override
    public boolean isVerificationEnabled() {
        return true;
    }

    @Override
    public Set<VerificationWarning> getWarnings() {
        return SUPPORTED_TYPES;
    }

    @Override
    public ApiType getApiType() {
        return ApiType.LOCATION;
    }
}
