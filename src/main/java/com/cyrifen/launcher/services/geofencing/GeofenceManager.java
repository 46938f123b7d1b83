/*
 * Tracks 100 m circular geofences around map points and routes their transitions to per-geofence
 * callbacks. Additions and removals go straight to the Play Services geofencing API once an API
 * client is set and an activity is attached; until then they are queued, and setApiClient or
 * attachActivity replays the queue. A failed registration, or an error event from
 * GeofenceTransitionIntentService, registers a one-shot receiver for location provider changes,
 * which re-registers every known geofence once location is enabled. The callbacks map is shared by
 * registration, removal, transition dispatch and that receiver.
 */
package com.cyrifen.launcher.services.geofencing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.verification.VerificationController;
import com.cyrifen.launcher.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GeofenceManager extends BasePermissionService {

    /**
     * 3000 ms, used only as the dwell (loitering) delay of each geofence.
     */
    private final static int RETRY_DELAY_MS = (int) TimeUnit.SECONDS.toMillis(3);

    private final Context context;
    /**
     * Requests made before isReady() holds; emptied only by a flush that runs while ready.
     */
    private List<GeofenceRequest> pendingRegistrations = new ArrayList<>();
    /**
     * Geofence ids removed before isReady() holds, replayed by flushPendingRemovals.
     */
    private List<String> pendingRemovals = new ArrayList<>();
    private GoogleApiClient apiClient;
    private PendingIntent pendingIntent;

    /**
     * Keys compare by geofence id only, so adding a request with an existing id replaces that
     * entry's callback.
     */
    Map<GeofenceRequest, GeofenceCallback> callbacks = new HashMap<>();
    /**
     * Stops the provider-change receiver from being registered twice; LocationReceiver resets it
     * after unregistering itself.
     */
    boolean receiverRegistered = false;

    public GeofenceManager(final Context context) {
        this.context = context;
    }

    public static GeofenceManager getInstance() {
        return ServiceHub.getInstance().geofenceService;
    }

    public void setApiClient(final GoogleApiClient client) {
        this.apiClient = client;

        // Either precondition may arrive last, so both setApiClient and attachActivity try to
        // flush the queues.
        reregisterAll();
    }

    @Override
    public void attachActivity(final Activity activity) {
        super.attachActivity(activity);

        reregisterAll();
    }

    private void reregisterAll() {
        flushPendingRegistrations();
        flushPendingRemovals();
    }

    public String addGeofence(final LatLng latLng, final GeofenceCallback callback) {
        // The id comes from the callback's hashCode, so adding the same callback object again
        // reuses its id and overwrites its map entry.
        final String geofenceId = String.valueOf(callback.hashCode());
        final GeofenceRequest request = new GeofenceRequest(geofenceId, latLng);
        // The callback is stored before registration, so LocationReceiver will re-register this
        // request later even if it only gets queued now.
        callbacks.put(request, callback);

        DebugLog.logVerbose("GeofencingService", "addGeofence() called with: " + request.toString());

        buildRequest(request);

        return geofenceId;
    }

    public void removeGeofence(final String geofenceId) {
        GeofenceRequest request = null;
        // The map is keyed by request objects, so the id is found by a linear scan.
        for (final GeofenceRequest req : callbacks.keySet()) {
            if (req.geofenceId.equals(geofenceId)) {
                request = req;
                break;
            }
        }

        if (request != null) {
            DebugLog.logVerbose("GeofencingService", "removeGeofence() called with: " + request.toString());
            callbacks.remove(request);
        }

        // Runs even when no stored request matched, so an unknown id still reaches the API or the
        // removal queue.
        unregisterGeofence(geofenceId);
    }

    /**
     * Called by GeofenceTransitionIntentService; ids with no stored callback are ignored.
     */
    public void notifyTransition(final String geofenceId, int transition) {
        GeofenceCallback callback = null;
        for (final GeofenceRequest request : callbacks.keySet()) {
            if (request.geofenceId.equals(geofenceId)) {
                callback = callbacks.get(request);
                break;
            }
        }

        if (callback != null) {
            callback.onTransition(transition);
        }
    }

    void buildRequest(final GeofenceRequest request) {
        if (isReady()) {
            final Geofence geofence = buildGeofence(request.geofenceId, request.latLng);
            final GeofencingRequest locationRequest = buildLocationRequest(geofence);
            final PendingIntent pendingIntent2 = getPendingIntent();

            // Only a failed result is acted on; success needs no further step.
            LocationServices.GeofencingApi.addGeofences(apiClient, locationRequest, pendingIntent2)
                    .setResultCallback(result -> handleRegistrationFailure(result));

        } else {
            pendingRegistrations.add(request);
        }
    }

    private void handleRegistrationFailure(final Status result) {
        // A failed registration waits for a location provider change, and LocationReceiver then
        // retries all geofences.
        if (!result.isSuccess()) {
            ensureLocationReceiver();
        }
    }

    public void ensureLocationReceiver() {
        if (!receiverRegistered) {
            // The flag is set before registering, so a second failure arriving meanwhile does not
            // add another receiver.
            receiverRegistered = true;

            registerLocationReceiver();
        }
    }

    private void registerLocationReceiver() {
        // Each call creates a new receiver instance, which unregisters itself once location is
        // enabled.
        context.registerReceiver(new LocationReceiver(), new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    private Geofence buildGeofence(final String geofenceId, final LatLng latLng) {
        // never expires; exit and dwell transitions
        return new Geofence.Builder().setRequestId(geofenceId).setCircularRegion(latLng.latitude, latLng.longitude, 100.0F).setExpirationDuration(-1L).setLoiteringDelay(RETRY_DELAY_MS).setTransitionTypes(6).build();
    }

    private GeofencingRequest buildLocationRequest(final Geofence geofence) {
        return new GeofencingRequest.Builder().addGeofence(geofence).setInitialTrigger(6).build();
    }

    /**
     * Built once and cached; it needs the attached activity, which isReady() guarantees on every
     * path that calls this.
     */
    private PendingIntent getPendingIntent() {
        if (this.pendingIntent != null) {
            return this.pendingIntent;

        } else {
            final Intent intent = new Intent(activityRef.get(), GeofenceTransitionIntentService.class);

            pendingIntent = PendingIntent.getService(activityRef.get(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pendingIntent;
        }
    }

    @Override
    protected String[] getPermissions() {
        // No runtime permissions are requested through the base class for geofencing, so the
        // request code is a dummy -1.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    private void unregisterGeofence(final String geofenceId) {
        if (isReady()) {
            LocationServices.GeofencingApi.removeGeofences(apiClient, Collections.singletonList(geofenceId))
                    .setResultCallback(GeofenceManager::ignoreStatus);

        } else {
            pendingRemovals.add(geofenceId);
        }
    }

    /**
     * The result of a removal is deliberately discarded.
     */
    private static void ignoreStatus(final Status result) {}

    private boolean isReady() {
        // "Connected" here only means a client has been set, not that it has finished connecting.
        return isApiConnected() && isActivityAttached();
    }

    private void flushPendingRegistrations() {
        if (isReady()) {
            // isReady() already holds, so buildRequest sends each request directly and never
            // appends to the list being iterated.
            for (final GeofenceRequest request : pendingRegistrations) {
                buildRequest(request);
            }

            pendingRegistrations.clear();
        }
    }

    private void flushPendingRemovals() {
        if (isReady()) {
            for (final String geofenceId : pendingRemovals) {
                unregisterGeofence(geofenceId);
            }

            pendingRemovals.clear();
        }
    }

    private boolean isApiConnected() {
        return apiClient != null;
    }

    @Override
    protected void onPermissionsGranted() {}

    @Override
    protected void onPermissionsDenied() {}

    public interface GeofenceCallback {
        void onTransition(int transition);
    }

    /**
     * Equality and hashing use only geofenceId, so two requests with the same id but different
     * coordinates count as the same key.
     */
    private class GeofenceRequest {
        public final String geofenceId;
        public final LatLng latLng;

        public GeofenceRequest(final String geofenceId, final LatLng latLng) {
            this.geofenceId = geofenceId;
            this.latLng = latLng;
        }

        @Override
        public boolean equals(final Object o) {
            return (o instanceof GeofenceRequest) ? geofenceId.equals(((GeofenceRequest) o).geofenceId) : super.equals(o);

        }

        @Override
        public int hashCode() {
            return geofenceId.hashCode();
        }

        @Override
        public String toString() {
            return "GeofenceRequestHolder{" +
                    "geofenceId='" + geofenceId + '\'' +
                    ", latLng=" + latLng +
                    '}';
        }
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // While location stays disabled the receiver remains registered and waits for the next
            // provider change.
            if (VerificationController.isLocationEnabled()) {
                // Every stored request is re-registered, not only the ones whose registration
                // failed.
                for (final GeofenceRequest request : callbacks.keySet()) {
                    buildRequest(request);
                }

                // The flag is cleared so a later failure can register a fresh receiver.
                receiverRegistered = false;
                context.unregisterReceiver(this);
            }
        }
    }
}
