package com.cyrifen.launcher.services.badge;

import android.content.Context;
import android.net.Uri;

import com.cyrifen.launcher.services.badge.model.BadgeInfo;

import java.util.List;

/**
 * Reads the app badge counts that a vendor's launcher keeps in its own content provider.
 */
public interface Badger {

    /**
     * The launcher packages whose badge provider this reads.
     */
    List<String> getSupportedPackages();

    /**
     * The content uri of the vendor's badge provider, as getBadges takes it.
     */
    Uri getBadgeUri();

    /**
     * One count per app read from the uri; empty when nothing can be read.
     */
    List<BadgeInfo> getBadges(Uri uri, Context context);
}
