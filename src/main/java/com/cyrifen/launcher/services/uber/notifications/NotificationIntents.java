/*
 * Builds the PendingIntents behind notification buttons, all through
 * NotificationClickListenerService.createPendingIntent. Each passes an action constant from
 * UberManager, and some also pass an extras Bundle. Specs in this package call one method each for
 * their positive action, and the base spec uses createDismissIntent for the negative one.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.services.notification.NotificationClickListenerService;
import com.cyrifen.launcher.services.uber.SurgePriceLauncher;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.services.uber.rides.RideTrip;
import com.cyrifen.launcher.util.IntentUtils;

public class NotificationIntents {

    public static PendingIntent createPayloadIntent(Context context, String payload) {
        // The payload string is turned into a Bundle by IntentUtils.urlToBundle and sent with the
        // web browser action.
        Bundle data = IntentUtils.urlToBundle(payload);
        return NotificationClickListenerService.createPendingIntent(context, UberManager.actionWebBrowser, data);
    }

    public static PendingIntent createDefaultIntent(Context context) {
        return NotificationClickListenerService.createPendingIntent(context, UberManager.actionDeepLink);
    }

    public static PendingIntent createTextIntent(Context context, String text) {
        // The extras come from SurgePriceLauncher.createExtras and go with the surge action.
        Bundle message = SurgePriceLauncher.createExtras(text);
        return NotificationClickListenerService.createPendingIntent(context, UberManager.actionSurge, message);
    }

    public static PendingIntent createDismissIntent(Context context) {
        return NotificationClickListenerService.createPendingIntent(context, UberManager.actionCancel);
    }

    public static PendingIntent createRequestIntent(Context context, LatLng pickup, LatLng dropoff, String productId) {
        return createRideIntent(context, pickup, dropoff, productId, UberManager.actionRequest);
    }

    /**
     * The method names differ from the actions: this one sends the retry-request action, and the
     * receipt intent below sends the retry-estimation action.
     */
    public static PendingIntent createTripIntent(Context context) {
        return NotificationClickListenerService.createPendingIntent(context, UberManager.actionRetryRequest);
    }

    public static PendingIntent createReceiptIntent(Context context) {
        return NotificationClickListenerService.createPendingIntent(context, UberManager.actionRetryEstimation);
    }

    /**
     * Shared by ride actions; pickup, dropoff and product id are packed with RideTrip.toBundle.
     */
    private static PendingIntent createRideIntent(Context context, LatLng pickup, LatLng dropoff, String productId, String action) {
        Bundle extras = RideTrip.toBundle(pickup, dropoff, productId);
        return NotificationClickListenerService.createPendingIntent(context, action, extras);
    }

}
