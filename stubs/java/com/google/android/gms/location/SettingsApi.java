// Stand-in for Google Play services' SettingsApi (play-services-location), which is not served here.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Checks the device's location settings against location requests, reading the real
 * LocationManager state: high accuracy needs GPS and the network provider, other priorities the
 * network provider. When they are not met, the status's resolution opens the system location
 * settings.
 */
public class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        boolean met = true;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                met &= gps && network;
            } else {
                met &= network;
            }
        }

        Status status;
        if (met) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else {
            // The resolution opens the system settings screen; in Play services it is a dialog
            // that turns location on in place.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            PendingIntent resolution = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", resolution);
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
