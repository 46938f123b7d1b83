package com.cyrifen.launcher.services.badge.spec;

import android.annotation.TargetApi;
import android.service.notification.StatusBarNotification;

import com.cyrifen.launcher.services.badge.model.BadgeInfo;

/**
 * Turns a posted or removed notification into its app's badge: a posted one counts its number of
 * items (at least 1), a removed one clears the badge.
 */
@TargetApi(18)
public class MiuiBadgeSpec {

    /**
     * Null for ongoing notifications (playback, downloads, running services), which are not
     * messages.
     */
    public static BadgeInfo getBadge(StatusBarNotification notification, boolean posted) {
        // Checked before posted, so removing an ongoing notification does not clear the badge
        // either.
        if (notification.isOngoing()) {
            return null;
        }
        // Notification.number is 0 when unset, so a posted notification counts as 1; a number of 3
        // gives 3. Removal gives 0, which clears the badge.
        int count = posted ? Math.max(1, notification.getNotification().number) : 0;
        return new BadgeInfo(notification.getPackageName(), count);
    }
}
