/*
 * A spec whose positive action sends the retry-request intent, with no neutral action.
 * NotificationFactory.retryNotification creates it without texts.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;

public class TripNotification extends NotificationSpec {

    public TripNotification(Context context, NotificationFactory factory) {
        super(context, factory);
    }

    @Override
    public PendingIntent getPositiveIntent() {
        return NotificationIntents.createTripIntent(context);
    }

    @Override
    public PendingIntent getNeutralIntent() {
        return null;
    }

}
