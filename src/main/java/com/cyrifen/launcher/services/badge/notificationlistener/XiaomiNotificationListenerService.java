/*
 * Listens for notifications being posted and removed, turns each into a badge through
 * MiuiBadgeSpec, and rebroadcasts it as an application-message-update intent. Posting passes true
 * and removal passes false, so the spec can tell the two cases apart. A null badge sends no
 * broadcast. The listener service needs API 18.
 */
package com.cyrifen.launcher.services.badge.notificationlistener;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.cyrifen.launcher.services.badge.model.BadgeInfo;
import com.cyrifen.launcher.services.badge.spec.MiuiBadgeSpec;
import com.cyrifen.launcher.util.DebugLog;

@TargetApi(18)
public class XiaomiNotificationListenerService extends NotificationListenerService {

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logVerbose("XiaomiNotificationListenerService", "OnCreate()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Delegates to the superclass, whose binder is what lets the system deliver notification
        // callbacks.
        return super.onBind(intent);
    }

    private void broadcastBadgeUpdate(StatusBarNotification statusBnotification, boolean updated) {
        final BadgeInfo badge = MiuiBadgeSpec.getBadge(statusBnotification, updated);

        if (badge != null) {
            // The package goes under the component-name extra, the class name under its own key,
            // and the count as an int under the message-text extra.
            Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            intent.putExtra("android.intent.extra.update_application_component_name", badge.getPackageName());
            intent.putExtra("update_application_start_class_name", badge.getClassName());
            intent.putExtra("android.intent.extra.update_application_message_text", badge.getCount());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBnotification) {
        broadcastBadgeUpdate(statusBnotification, true);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBnotification) {
        broadcastBadgeUpdate(statusBnotification, false);
    }

    @Override
    public void onDestroy() {
        DebugLog.logVerbose("XiaomiNotificationListenerService", "onDestroy()");
        super.onDestroy();
    }
}
