/*
 * Badger for the two Samsung launcher packages, reading badge rows from the Samsung badge content
 * provider. getBadges queries the given uri with no projection, filter or sort order. It turns
 * each row into a BadgeInfo from the package in column 1 and the count in column 3, and closes the
 * cursor in finally.
 */
package com.cyrifen.launcher.services.badge.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cyrifen.launcher.services.badge.Badger;
import com.cyrifen.launcher.services.badge.BadgeManager;
import com.cyrifen.launcher.services.badge.model.BadgeInfo;
import com.cyrifen.launcher.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SamsungBadgeProvider implements Badger {

    private final Uri badgeUri = Uri.parse("content://com.sec.badge/apps?notify=true");

    @Override
    public List<String> getSupportedPackages() {
        return Arrays.asList("com.sec.android.app.launcher", "com.sec.android.app.twlauncher");
    }

    @Override
    public Uri getBadgeUri() {
        return badgeUri;
    }

    @Override
    public List<BadgeInfo> getBadges(Uri uri, Context context) {
        List<BadgeInfo> badgeInfos = new ArrayList<>();

        final ContentResolver contentResolver = context.getContentResolver();

        // A null uri skips the query and returns the empty list.
        if (uri != null) {
            Cursor c = null;
            try {
                // Columns are read by position, so the results depend on the provider's column
                // order.
                c = contentResolver.query(uri, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    DebugLog.logVerbose("BadgeManager", uri.toString());
                        // Rewinds after the moveToFirst emptiness check so moveToNext starts at
                        // row 0.
                        c.moveToPosition(-1);
                        while (c.moveToNext()) {
                            final String packageName = c.getString(1);

                            // Read but unused; BadgeInfo is built without the class name, so its
                            // key is the package.
                            final String className = c.getString(2);

                            final int count = c.getInt(3);

                            badgeInfos.add(new BadgeInfo(packageName, count));
                        }
                }
            } finally {
                BadgeManager.CursorUtils.closeCursor(c);
            }
        }

        return badgeInfos;
    }
}
