/*
 * Events from location picking, added to the onDataChanged and onDataCleared callbacks that come
 * from ServiceCallbacks, as the adapter's overrides show.
 */
package com.cyrifen.launcher.services.location;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.services.ServiceCallbacks;

public interface LocationPickerListener extends ServiceCallbacks {
    void onPlaceSelected(Place place);
    void onHomeChosen(LatLng location, String header);
    void onWorkChosen(LatLng location, String header);
    void onNoSelection();

    /**
     * Implements all six callbacks as no-ops, so an anonymous subclass overrides only what it
     * needs, as pickHomeLocation does with onPlaceSelected.
     */
    class LocationListenerAdapter implements LocationPickerListener {
        @Override
        public void onPlaceSelected(Place place) {}
        @Override
        public void onHomeChosen(LatLng location, String header) {}
        @Override
        public void onWorkChosen(LatLng location, String header) {}
        @Override
        public void onNoSelection() {}
        @Override
        public void onDataChanged() {}
        @Override
        public void onDataCleared() {}
    }
}
