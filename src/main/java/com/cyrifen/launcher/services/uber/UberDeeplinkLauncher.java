/*
 * Opens a ride for a RideTrip: it builds an Uber request deeplink from the trip, through
 * RideRequester.toRideParameters and the session configuration, and opens the riders website
 * instead when the deeplink is not supported.
 */
package com.cyrifen.launcher.services.uber;

import android.content.Context;
import android.content.Intent;

import com.cyrifen.launcher.services.uber.rides.RideRequester;
import com.cyrifen.launcher.services.uber.rides.RideTrip;
import com.cyrifen.launcher.util.IntentUtils;
import com.uber.sdk.android.rides.RequestDeeplink;
import com.uber.sdk.core.client.SessionConfiguration;

public class UberDeeplinkLauncher {
    private final Context context;
    private final SessionConfiguration sessionConfiguration;

    public UberDeeplinkLauncher(Context context, SessionConfiguration sessionConfiguration) {
        this.context = context;
        this.sessionConfiguration = sessionConfiguration;
    }

    public void openRide(RideTrip trip) {
        RequestDeeplink deeplink = new RequestDeeplink.Builder(context)
                .setSessionConfiguration(sessionConfiguration)
                .setRideParameters(RideRequester.toRideParameters(trip))
                .build();

        if (deeplink.isSupported()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, deeplink.getUri());
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an Activity,
            // and Android requires the flag when an activity is started from a non-Activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // The fallback sets the same flag for the same reason and carries no trip data.
            Intent intent = IntentUtils.viewIntent("https://riders.uber.com");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
