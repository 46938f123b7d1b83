/*
 * A spec whose positive action sends the web browser intent, with the payload parsed into a Bundle
 * by IntentUtils.urlToBundle. It has no neutral action, and NotificationFactory.linkNotification
 * creates it with no texts set.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;

public class TextNotification extends NotificationSpec {

    private final String payload;

    public TextNotification(Context context, NotificationFactory factory, String payload) {
        super(context, factory);
        this.payload = payload;
    }

    @Override
    public PendingIntent getPositiveIntent() {
        return NotificationIntents.createPayloadIntent(context, payload);
    }

    @Override
    public PendingIntent getNeutralIntent() {
        return null;
    }

}
