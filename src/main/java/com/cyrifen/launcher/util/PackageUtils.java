/*
 * Asks PackageManager for the package's info with no flags. NameNotFoundException means the
 * package is absent; any other exception reaches the caller.
 */
package com.cyrifen.launcher.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }
}
