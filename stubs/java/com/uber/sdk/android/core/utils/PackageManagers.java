// Stand-in for the Uber Android SDK's PackageManagers helper (core-android), which is not served here.
package com.uber.sdk.android.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up installed packages.
 */
public final class PackageManagers {

    private PackageManagers() {
    }

    /**
     * The installed package's info, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
