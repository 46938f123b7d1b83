// Stand-in for Google Play services' GeofencingApi (play-services-location), which is not served here.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the geofences added through it, by request id, with the PendingIntent their transitions
 * go to. Adding fails with GEOFENCE_NOT_AVAILABLE while the device's location providers are off,
 * as it does on a device.
 */
public class GeofencingApi {
    /** Status code of an add made while location is off. */
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;

    private final Map<String, Geofence> geofences = new LinkedHashMap<>();
    private final Map<String, PendingIntent> pendingIntents = new LinkedHashMap<>();

    GeofencingApi() {
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        checkConnected(client);
        if (!isLocationOn(client.getContext())) {
            return new PendingResult<>(new Status(GEOFENCE_NOT_AVAILABLE));
        }
        synchronized (geofences) {
            for (Geofence geofence : request.getGeofences()) {
                // Nothing here watches location: a transition comes only from an intent sent to
                // the stored PendingIntent. There is no 100-geofence limit, unlike Play services.
                geofences.put(geofence.getRequestId(), geofence);
                pendingIntents.put(geofence.getRequestId(), pendingIntent);
            }
        }
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds) {
        checkConnected(client);
        synchronized (geofences) {
            for (String id : geofenceRequestIds) {
                geofences.remove(id);
                pendingIntents.remove(id);
            }
        }
        return new PendingResult<>(new Status(0));
    }

    /**
     * The geofences currently added, in the order they were added.
     */
    public List<Geofence> getGeofences() {
        synchronized (geofences) {
            return new ArrayList<>(geofences.values());
        }
    }

    /**
     * The PendingIntent that transitions of this geofence are sent to, or null when it is not added.
     */
    public PendingIntent getPendingIntent(String requestId) {
        synchronized (geofences) {
            return pendingIntents.get(requestId);
        }
    }

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    static boolean isLocationOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
