/*
 * A spec whose positive action sends the surge intent with the stored text, packed by
 * SurgePriceLauncher.createExtras. It has no neutral action, and the caller must set its texts.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;

public class PayloadNotification extends NotificationSpec {

    private final String text;

    public PayloadNotification(Context context, NotificationFactory factory, String payload) {
        super(context, factory);
        text = payload;
    }

    @Override
    public PendingIntent getPositiveIntent() {
        return NotificationIntents.createTextIntent(context, text);
    }

    @Override
    public PendingIntent getNeutralIntent() {
        return null;
    }

}
