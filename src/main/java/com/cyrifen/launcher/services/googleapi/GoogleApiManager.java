package com.cyrifen.launcher.services.googleapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.location.LocationServices;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;

/**
 * Holds the app's Play services client: builds it with the location API, connects it at once and
 * hands it to the callbacks once connected. Also gives the device's last known location and the
 * app's instance id.
 */
public class GoogleApiManager extends BasePermissionService implements GoogleApiClient, ConnectionCallbacks {

    private final Context context;
    private final Callbacks callbacks;
    private final com.google.android.gms.common.api.GoogleApiClient client;

    public GoogleApiManager(Context context, Callbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        // Only the location API is added, and only connection callbacks, so the callbacks hear of
        // success alone.
        client = new com.google.android.gms.common.api.GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        // Connecting starts as soon as the manager exists; onApiConnected follows later.
        client.connect();
    }

    public static GoogleApiManager getInstance() {
        return ServiceHub.getInstance().googleApi;
    }

    public com.google.android.gms.common.api.GoogleApiClient getClient() {
        return client;
    }

    public String getInstanceId() {
        // The Play services instance id of this app install.
        return InstanceID.getInstance(context).getId();
    }

    /**
     * Takes the most recent fix of the enabled providers.
     */
    @Override
    public Location getLastLocation() {
        // Uses the platform LocationManager, not the client, so it does not wait for the
        // connection.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            // Only enabled providers; the fix with the latest getTime wins.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // Location permission not granted: no location
        }
        return last;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs on every connect, including the reconnect after a suspension, so callbacks may be
        // told more than once.
        callbacks.onApiConnected(client);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once after a suspension.
        client.connect();
    }

    @Override
    protected String[] getPermissions() {
        // Nothing is requested here; getLastLocation handles missing location permission itself.
        return null;
    }

    @Override
    protected int getRequestCode() {
        // No request is ever made, so -1 stands for no request code.
        return -1;
    }

    @Override
    protected void onPermissionsGranted() {
        // No permissions
    }

    @Override
    protected void onPermissionsDenied() {
        // No permissions
    }

    /**
     * Told when the Play services client has connected.
     */
    public interface Callbacks {
        void onApiConnected(com.google.android.gms.common.api.GoogleApiClient client);
    }
}
