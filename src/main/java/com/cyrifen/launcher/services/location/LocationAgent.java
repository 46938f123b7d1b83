/*
 * Runs the flow for picking a location. requestLocation stores the caller's listener and bounds,
 * makes sure fine location permission is held, then shows a LocationPicker dialog wired to the
 * inner host. When the dialog asks the host to pick, the host checks that location and internet
 * are on and hooks the Play Services place picker to the dialog's completion listener. The picker
 * is launched with request code 1002, and onActivityResult routes its result to the pending
 * callback. listener, bounds, picker and pendingCallback are shared across these steps, so
 * attachActivity must run before requestLocation, and each new request overwrites the previous
 * listener.
 */
package com.cyrifen.launcher.services.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.HomeLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.HomeLocationTitlePreference;
import com.cyrifen.launcher.services.preferences.entries.WorkLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.WorkLocationTitlePreference;

// general location agent
public class LocationAgent extends BasePermissionService {

    /**
     * Dialog labels for the two saved slots, read through the host; they stay null until
     * attachActivity fills them from string resources.
     */
    public String homeTitle;
    public String workTitle;

    /**
     * Preference entries taken from the PreferenceStore at construction and handed to each
     * LocationPicker built here, which reads and writes them.
     */
    public HomeLocationTitlePreference homeAddressStore;
    public HomeLocationPreference homeLocationStore;

    public WorkLocationTitlePreference workAddressStore;
    public WorkLocationPreference workLocationStore;

    /**
     * Dialog for the current request; replaced on each request and set to null by release.
     */
    public LocationPicker picker;

    private LatLngBounds bounds;
    /**
     * Listener given to requestLocation; the host forwards its data, place, home, work and
     * no-selection events here when it is non-null.
     */
    private LocationPickerListener listener;
    /**
     * Callback waiting for the place picker result; set just before launch and cleared after
     * onActivityResult handles request code 1002, or by clearCallback.
     */
    private LocationPickerListener pendingCallback;

    /**
     * Bridge passed to every LocationPicker built here: most methods forward to listener when one
     * is set, the titles come from the fields above, and pickLocation starts the place picker.
     */
    private LocationPickerHost host = new LocationPickerHost() {

        @Override
        public void onDataChanged() {
            if (listener != null) {
                listener.onDataChanged();
            }
        }

        @Override
        public void onDataCleared() {
            if (listener != null) {
                listener.onDataCleared();
            }
        }

        @Override
        public String getHomeTitle() {
            return homeTitle;
        }

        @Override
        public String getWorkTitle() {
            return workTitle;
        }

        @Override
        public void pickLocation(LatLngBounds bounds, LocationPickerListener callback) {
            // Both checks must pass: the GPS or the network provider is enabled, and internet is
            // available. Otherwise only an error message is shown and callback is never called.
            if (isLocationEnabled() && Utilities.isInternetEnabled(LauncherAppState.getInstance().getContext())) {
                resolveLocation(bounds, callback);
            }
            else {
                NotificationHelper.getInstance().showMessage(R.string.error_agent_location);
            }
        }
        @Override
        public void onPlaceSelected(Place place) {
            if (listener != null) {
                listener.onPlaceSelected(place);
            }
        }

        @Override
        public void onHomeChosen(LatLng location, String header) {
            if (listener != null) {
                listener.onHomeChosen(location, header);
            }
        }
        @Override
        public void onWorkChosen(LatLng location, String header) {
            if (listener != null) {
                listener.onWorkChosen(location, header);
            }
        }
        @Override
        public void onNoSelection() {
            if (listener != null) {
                listener.onNoSelection();
            }
        }
    };


    /**
     * Only keeps the four preference entries; the activity and the titles come later from
     * attachActivity.
     */
    public LocationAgent(PreferenceStore prefs) {
        this.homeAddressStore = prefs.homeLocationTitle;
        this.homeLocationStore = prefs.homeLocation;
        this.workAddressStore = prefs.workLocationTitle;
        this.workLocationStore = prefs.workLocation;
    }

    public static LocationAgent getInstance() {
        return ServiceHub.getInstance().drawerService;
    }

    /**
     * Does nothing unless an activity is attached. Below Marshmallow, or when the permission is
     * already held, the dialog is shown at once; otherwise it is shown from onPermissionsGranted,
     * which reuses the bounds stored here.
     */
    public void requestLocation(LatLngBounds bounds, LocationPickerListener listener) {
        if (isActivityAttached()) {
            this.listener = listener;
            this.bounds = bounds;

            if (Utilities.ATLEAST_MARSHMALLOW && !hasPermissions(activityRef.get(), getPermissions())) {
                // Whether or not a rationale would be shown, both branches end in
                // requestMissingPermissions.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activityRef.get(), "android.permission.ACCESS_FINE_LOCATION")) {
                    runNow(() -> proceedWithoutPermission());
                }
                else {
                    runNow(() -> proceedWithPermission());
                }
            }
            else {
                picker = new LocationPicker(activityRef.get(), this.bounds, homeAddressStore, homeLocationStore, workAddressStore, workLocationStore, host);
                picker.show(activityRef.get()); // permission has already been granted
            }
        }
    }

    @Override
    protected String[] getPermissions() {
        return new String[] { "android.permission.ACCESS_FINE_LOCATION" };
    }

    @Override
    protected int getRequestCode() {
        // Same value as the request code used to launch the place picker and checked in
        // onActivityResult.
        return 1002;
    }

    final void proceedWithoutPermission() {
        requestMissingPermissions();
    }

    final void proceedWithPermission() {
        requestMissingPermissions();
    }

    /**
     * listener first gets onDataCleared, then the dialog is built with the stored bounds and
     * shown.
     */
    @Override
    protected void onPermissionsGranted() {
        if (listener != null) {
            listener.onDataCleared();
        }

        picker = new LocationPicker(activityRef.get(), bounds, homeAddressStore, homeLocationStore, workAddressStore, workLocationStore, host);
        picker.show(activityRef.get());
    }

    @Override
    protected void onPermissionsDenied() {
        // No dialog is shown on denial; the listener is only told onDataChanged.
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        // Initialize titles
        homeTitle = activity.getString(R.string.location_picker_home_title);
        workTitle = activity.getString(R.string.location_picker_work_title);
    }

    /**
     * Launches nothing itself: the place picker starts only when the current picker invokes the
     * lambda given to setCompletionListener, with bounds and listener captured for that call.
     */
    void resolveLocation(LatLngBounds bounds, LocationPickerListener listener) {
        picker.setCompletionListener(() -> deferLocation(listener, bounds));
    }

    private void deferLocation(LocationPickerListener callback, LatLngBounds bounds) {
        runNow(() -> startPlacePicker(callback, bounds));
    }

    // Show a Google Map - aka Place Picker etc. to get the location the user requested.
    private void startPlacePicker(LocationPickerListener callback, LatLngBounds bounds) {
        // Stored before launch so onActivityResult can find it; a second launch replaces the
        // earlier callback.
        pendingCallback = callback;

        // Start activity result
        final PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        // Null bounds, as trigger passes, leave the builder's bounds unset.
        if (bounds != null) {
            builder.setLatLngBounds(bounds);
        }

        try {
            Intent intent = builder.build(activityRef.get());
            activityRef.get().startActivityForResult(intent, 1002);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }

    @Override
    // capture the result of the place picker
    public void onActivityResult(Activity activity, int code, int result, Intent data) {
        // Results with any other code, or arriving when nothing is pending, are ignored.
        if (code == 1002) {
            if (pendingCallback != null) {
                if (result == Activity.RESULT_OK && isActivityAttached()) { // user chose a location

                    final Place place = PlacePicker.getPlace(activity, data);
                    // A place with an empty getAddress() counts as no selection.
                    if (place != null && !TextUtils.isEmpty(place.getAddress())) { // Make sure place is valid
                        pendingCallback.onPlaceSelected(place);

                        // A valid pick ends the session: the dialog is reset and dropped.
                        release();
                    }
                    else { // clear user's selection
                        // Here the dialog is kept rather than released, and setCancelable(false)
                        // is applied to it.
                        pendingCallback.onNoSelection();
                        picker.setCancelable(false);
                    }
                }
                else { // user may have called onBackPressed
                    pendingCallback.onNoSelection();
                    picker.setCancelable(false);
                }

                // Cleared after every handled result, so a later result with the same code is
                // ignored.
                pendingCallback = null;
            }
        }
    }

    public void clearCallback() {
        pendingCallback = null;
    }

    /**
     * Resets and drops the dialog; with no dialog it does nothing.
     */
    public void release() {
        if (picker != null) {
            picker.reset();
            picker = null;
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) LauncherAppState.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Example: GPS off and network on gives false | true = true; only both providers off
        // yields false.
        return gps_enabled | network_enabled; // if one is active than the location systems are active
    }

}
