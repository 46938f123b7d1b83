// Stand-in for Google Play services' LocationServices (play-services-location), which is not served here.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Entry point of the location APIs: the Api token to build a client with, and the geofencing and
 * settings APIs.
 */
public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final GeofencingApi GeofencingApi = new GeofencingApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
