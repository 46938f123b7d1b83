package com.cyrifen.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.notification.NotificationHelper;

/**
 * Checks that location is on before a choice that needs the device's location.
 */
public class LocationChecker {

    /**
     * Told when location is on.
     */
    public interface Callback {
        void onResolved();
    }

    /**
     * The GPS or the network provider is enough. When both are off the user is told to turn
     * location on and the callback is not called.
     */
    public static void check(Activity activity, Callback callback) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the switch of each provider is checked, not whether a position fix is available.
        // One enabled provider is enough.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            callback.onResolved();
        } else {
            // Nothing tells the caller of the failure, so whatever waited on the callback simply
            // does not happen.
            NotificationHelper.getInstance().showError(R.string.error_agent_location);
        }
    }
}
