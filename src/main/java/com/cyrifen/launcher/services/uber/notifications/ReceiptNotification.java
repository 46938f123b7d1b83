/*
 * A spec whose positive action sends the retry-estimation intent, with no neutral action.
 * NotificationFactory creates it as the fare-expired notification with no texts set.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;

public class ReceiptNotification extends NotificationSpec {

    public ReceiptNotification(Context context, NotificationFactory factory) {
        super(context, factory);
    }

    @Override
    public PendingIntent getPositiveIntent() {
        return NotificationIntents.createReceiptIntent(context);
    }

    @Override
    public PendingIntent getNeutralIntent() {
        return null;
    }

}
