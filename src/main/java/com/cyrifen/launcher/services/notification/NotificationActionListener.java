package com.cyrifen.launcher.services.notification;

import android.os.Bundle;

/**
 * Handles a tap on one notification button; NotificationClickListenerService calls it with the
 * extras of the button's intent.
 */
public interface NotificationActionListener {

    /**
     * Extras are null when the button's intent carried none.
     */
    void onClick(Bundle extras);
}
