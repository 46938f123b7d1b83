/*
 * A click callback that cancels the shown notification through the helper before passing the
 * extras on to the parent callback, so the notification is gone before the parent's onClick runs.
 */
package com.cyrifen.launcher.services.uber.notifications;

import android.os.Bundle;

import com.cyrifen.launcher.services.notification.NotificationActionCallback;
import com.cyrifen.launcher.services.notification.NotificationActionListener;
import com.cyrifen.launcher.services.notification.NotificationHelper;

public class NotificationListener extends NotificationActionCallback {

    public NotificationListener(NotificationHelper notificationHelper, NotificationActionListener callback) {
        super(notificationHelper, callback);
    }

    @Override
    public void onClick(Bundle extras) {
        notificationHelper.cancel();
        super.onClick(extras);
    }
}
