package com.cyrifen.launcher.services.notification;

import android.os.Bundle;

/**
 * Passes a button tap on to the wrapped listener. It keeps the notification helper so subclasses
 * can act on the notification before the tap is handled.
 */
public class NotificationActionCallback implements NotificationActionListener {

    /**
     * Protected so subclasses can reach the notification before they pass the tap on.
     */
    protected final NotificationHelper notificationHelper;
    private final NotificationActionListener callback;

    public NotificationActionCallback(NotificationHelper notificationHelper, NotificationActionListener callback) {
        this.notificationHelper = notificationHelper;
        this.callback = callback;
    }

    @Override
    public void onClick(Bundle extras) {
        // The extras go through unchanged and may be null. The helper is not touched here.
        callback.onClick(extras);
    }
}
