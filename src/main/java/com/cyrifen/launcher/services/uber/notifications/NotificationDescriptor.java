package com.cyrifen.launcher.services.uber.notifications;

import android.app.PendingIntent;

/**
 * What NotificationFactory reads to build a notification: the texts (as string ids, or as strings
 * where the id is zero), the button labels and the intents the buttons send.
 */
public interface NotificationDescriptor {

    int getTitleRes();

    int getBigTitleRes();

    int getDescriptionRes();

    /**
     * Read when getDescriptionRes returns 0.
     */
    String getDescription();

    int getBigDescriptionRes();

    /**
     * Read when getBigDescriptionRes returns 0.
     */
    String getBigDescription();

    int getNeutralRes();

    int getActionRes();

    String getFooterText();

    boolean isDismissible();

    int getDefaultPositiveRes();

    int getDefaultNegativeRes();

    int getDefaultNeutralRes();

    PendingIntent getPositiveIntent();

    PendingIntent getContentIntent();

    PendingIntent getNeutralIntent();
}
