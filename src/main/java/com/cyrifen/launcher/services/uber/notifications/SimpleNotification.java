/*
 * A spec whose positive action sends the deep-link intent with no extras, with no neutral action.
 * NotificationFactory's account and createSpec methods return it without texts.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;

public class SimpleNotification extends NotificationSpec {

    public SimpleNotification(Context context, NotificationFactory factory) {
        super(context, factory);
    }

    @Override
    public PendingIntent getPositiveIntent() {
        return NotificationIntents.createDefaultIntent(context);
    }

    @Override
    public PendingIntent getNeutralIntent() {
        return null;
    }

}
