/*
 * Badger for the Huawei launcher package, pointing at that launcher's badge content provider.
 * getBadges does nothing for a null uri. Otherwise it makes the provider's change_badge call on
 * the fixed badge URI and walks a cursor into BadgeInfo objects, closing the cursor in a finally
 * block.
 */
package com.cyrifen.launcher.services.badge.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.cyrifen.launcher.services.badge.Badger;
import com.cyrifen.launcher.services.badge.BadgeManager;
import com.cyrifen.launcher.services.badge.model.BadgeInfo;
import com.cyrifen.launcher.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HuaweiBadgeProvider implements Badger {

    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    @Override
    public List<String> getSupportedPackages() {
        return Arrays.asList("com.huawei.android.launcher");
    }

    @Override
    public Uri getBadgeUri() {
        return BADGE_URI;
    }

    @Override
    public List<BadgeInfo> getBadges(Uri uri, Context context) {
        List<BadgeInfo> badgeInfos = new ArrayList<>();

        final ContentResolver contentResolver = context.getContentResolver();

        if (uri != null) {
            // No cursor is queried here, so no badges are read back.
            Cursor c = null;
            try {
                Bundle extra = null;
                // The call goes to BADGE_URI rather than the uri argument, and the returned Bundle
                // is not used.
                contentResolver.call(BADGE_URI, "change_badge", null, extra);
                if (c != null && c.moveToFirst()) {
                    DebugLog.logVerbose("BadgeManager", uri.toString());
                    // moveToFirst only tests for a non-empty cursor; rewinding to -1 lets the
                    // loop's first moveToNext land on row 0.
                    c.moveToPosition(-1);
                    while (c.moveToNext()) {
                        final String packageName = c.getString(1);

                        // The class name at column 2 is read but not stored, so each BadgeInfo
                        // keys on its package alone.
                        final String className = c.getString(2);

                        final int count = c.getInt(3);

                        badgeInfos.add(new BadgeInfo(packageName, count));
                    }
                }
            } finally {
                // Runs even when the call throws, so a cursor that was obtained is always handed
                // to closeCursor.
                BadgeManager.CursorUtils.closeCursor(c);
            }
        }

        return badgeInfos;
    }
}
