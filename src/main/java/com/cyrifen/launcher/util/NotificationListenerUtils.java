/*
 * Checks whether this app holds notification-listener access and, if it does, starts its listener
 * service when the system reports that service as not running.
 */
package com.cyrifen.launcher.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyrifen.launcher.services.badge.notificationlistener.XiaomiNotificationListenerService;

public class NotificationListenerUtils {

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services, and a service matches by its fully
        // qualified class name only.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        // The secure setting lists enabled listeners as flattened component names joined by
        // colons; a missing or empty value means none are enabled.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that fail to parse give null and are skipped. A match on package alone
                // counts, so any listener in this app satisfies the check.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void ensureNotificationListenerRunning(Context context) {
        if (isNotificationListenerEnabled(context)) {
            // The start is skipped without access or when the service is already running, so
            // repeated calls do not restart a running service.
            if (!NotificationListenerUtils.isServiceRunning(context, XiaomiNotificationListenerService.class)) {
                Intent intent = new Intent(context, XiaomiNotificationListenerService.class);
                context.startService(intent);
            }
        }
    }
}
