package com.cyrifen.launcher.services.badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.cyrifen.launcher.services.badge.model.BadgeCounts;
import com.cyrifen.launcher.services.badge.model.BadgeInfo;
import com.cyrifen.launcher.services.preferences.BadgeMapPreference;
import com.cyrifen.launcher.services.preferences.PreferenceStore;

import java.util.HashMap;

/**
 * Keeps the app badge counts: each APPLICATION_MESSAGE_UPDATE broadcast (as the notification
 * listener sends them) sets the count of its app in BadgeMapPreference.
 */
public class BadgeManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the package name is ignored.
        String packageName = intent.getStringExtra("android.intent.extra.update_application_component_name");
        if (packageName == null) {
            return;
        }
        // The start class may be null; a missing count reads as 0.
        BadgeInfo badge = new BadgeInfo(packageName, intent.getStringExtra("update_application_start_class_name"),
                intent.getIntExtra("android.intent.extra.update_application_message_text", 0));

        BadgeMapPreference badgeMap = PreferenceStore.getInstance().badgeMap;
        BadgeCounts counts = badgeMap.getValue();
        // The default counts are shared and take no writes, so the first count starts a new map.
        if (!counts.hasCounts()) {
            counts = new BadgeCounts(new HashMap<>());
        }
        // Sets this app's count, leaving the other apps' counts as they are.
        counts.putCount(badge);
        // Stored back so the preference holds the new count.
        badgeMap.setValue(counts);
    }

    /**
     * Cursor helpers for the badge providers.
     */
    public static class CursorUtils {

        /**
         * Accepts null, for a query that never ran.
         */
        public static void closeCursor(Cursor cursor) {
            // A cursor that is already closed is skipped.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
