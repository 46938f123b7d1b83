// Stand-in for Google Play services' PlacePicker (play-services-places), which is not served here.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Builds the intent that opens the place picker, and reads the picked place back from the result
 * intent. The place travels as the extras named here, so a picker activity or a test can fill a
 * result intent.
 */
public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    /** double[] extra of the request: south-west lat, lng, north-east lat, lng. */
    public static final String EXTRA_BOUNDS = "com.google.android.gms.location.places.EXTRA_BOUNDS";
    public static final String EXTRA_PLACE_NAME = "com.google.android.gms.location.places.EXTRA_PLACE_NAME";
    public static final String EXTRA_PLACE_ADDRESS = "com.google.android.gms.location.places.EXTRA_PLACE_ADDRESS";
    /** double extras; a result without both holds no place. */
    public static final String EXTRA_PLACE_LATITUDE = "com.google.android.gms.location.places.EXTRA_PLACE_LATITUDE";
    public static final String EXTRA_PLACE_LONGITUDE = "com.google.android.gms.location.places.EXTRA_PLACE_LONGITUDE";

    private PlacePicker() {
    }

    /**
     * Returns the place in the result intent, or null when it holds none.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLACE_LATITUDE) || !intent.hasExtra(EXTRA_PLACE_LONGITUDE)) {
            return null;
        }
        final CharSequence name = intent.getCharSequenceExtra(EXTRA_PLACE_NAME);
        final CharSequence address = intent.getCharSequenceExtra(EXTRA_PLACE_ADDRESS);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public String toString() {
                return "Place{name=" + name + ", address=" + address + ", " + latLng + "}";
            }
        };
    }

    /**
     * Builds the picker intent, optionally limited to an area.
     */
    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION_PICK_PLACE);

        public IntentBuilder setLatLngBounds(com.google.android.gms.maps.model.LatLngBounds bounds) {
            intent.putExtra(EXTRA_BOUNDS, new double[] {bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude});
            return this;
        }

        /**
         * The exceptions are declared as on a device, where Play services may be missing; this
         * stand-in plays that part itself and never throws them.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(intent);
        }
    }
}
