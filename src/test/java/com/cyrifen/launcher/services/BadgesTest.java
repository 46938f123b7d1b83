/*
 * Tests the launcher's badge counts by posting and removing notifications of other apps directly
 * on a created listener service. After each step `Device.idle()` runs the pending work. The count
 * for each app component is then read from `PreferenceStore`'s badge map.
 */
package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.ComponentName;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.services.badge.notificationlistener.XiaomiNotificationListenerService;
import com.cyrifen.launcher.services.preferences.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App badges: the notification listener the system binds once the user allows it passes the
 * notifications of other apps to the launcher's badge counts.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    @Test
    public void postedNotificationRaisesItsAppsBadgeAndClearingItLowersIt() {
        // `installApp` returns the component whose badge count is read.
        ComponentName mail = Device.installApp("com.example.mail", "Mail");
        Device.startLauncher();
        XiaomiNotificationListenerService listener =
                Robolectric.buildService(XiaomiNotificationListenerService.class).create().get();

        StatusBarNotification unread = notification("com.example.mail", 3);
        listener.onNotificationPosted(unread);
        // Without running pending work, the badge map would still hold the old count.
        Device.idle();
        // `setNumber(3)` gives a badge of 3.
        assertEquals(3, badge(mail));

        listener.onNotificationRemoved(unread);
        Device.idle();
        // Removing the same notification brings the count back to 0.
        assertEquals(0, badge(mail));
    }

    @Test
    public void notificationWithoutANumberCountsOneAndAnOngoingOneCountsNone() {
        ComponentName mail = Device.installApp("com.example.mail", "Mail");
        ComponentName player = Device.installApp("com.example.player", "Player");
        Device.startLauncher();
        XiaomiNotificationListenerService listener =
                Robolectric.buildService(XiaomiNotificationListenerService.class).create().get();

        listener.onNotificationPosted(notification("com.example.mail", 0));
        StatusBarNotification playing = notification("com.example.player", 0);
        // The ongoing flag is set on the built notification before it is posted.
        playing.getNotification().flags |= Notification.FLAG_ONGOING_EVENT;
        listener.onNotificationPosted(playing);
        Device.idle();

        // A number of 0 still counts one, while the ongoing player notification adds nothing.
        assertEquals(1, badge(mail));
        assertEquals(0, badge(player));
    }

    private static int badge(ComponentName app) {
        return PreferenceStore.getInstance().badgeMap.getValue().getComponentCount(app);
    }

    /** A notification another app posted, telling of this many new items. */
    private static StatusBarNotification notification(String pkg, int count) {
        // Built with a channel id, which this form of the builder takes.
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "messages")
                .setContentTitle("New mail")
                .setNumber(count)
                .build();
        // The package and op package are both the app's, with id 1, no tag, this process's uid and
        // user, no group key and the current post time.
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }
}
