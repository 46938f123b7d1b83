/*
 * Host side of the location dialog: extends the listener with place picking and the home and work
 * titles.
 */
package com.cyrifen.launcher.services.location;

import com.google.android.gms.maps.model.LatLngBounds;

public interface LocationPickerHost extends LocationPickerListener {
    void pickLocation(LatLngBounds bounds, LocationPickerListener callback);
    String getHomeTitle();
    String getWorkTitle();
}
