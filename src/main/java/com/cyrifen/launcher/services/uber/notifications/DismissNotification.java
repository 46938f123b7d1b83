/*
 * A notification spec with no positive or neutral action, so only the negative button shows; it
 * carries the dismiss text and fires the base class's content intent.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;
import android.content.Context;

import com.cyrifen.launcher.R;

public class DismissNotification extends NotificationSpec {

    public DismissNotification(Context context, NotificationFactory factory) {
        super(context, factory);
    }

    @Override
    public PendingIntent getPositiveIntent() {
        return null;
    }

    @Override
    public PendingIntent getNeutralIntent() {
        return null;
    }

    @Override
    public int getDefaultNegativeRes() {
        return R.string.uber_notification_dismiss_button_text;
    }

}
