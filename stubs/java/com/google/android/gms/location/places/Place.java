// Stand-in for Google Play services' Place (play-services-places), which is not served here.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place the user picked: its name, address and coordinates.
 */
public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
