/*
 * Item filter that keeps a package name and a user and, for each item checked, passes both along
 * with the two item infos and the component name to LauncherModel.matchesPackageAndUser, returning
 * its answer.
 */
package com.android.launcher3;

import android.content.ComponentName;

import com.android.launcher3.compat.UserHandleCompat;

final class PackageItemFilter implements LauncherModel.ItemInfoFilter {
    private final String packageName;
    private final UserHandleCompat user;

    private PackageItemFilter(String packageName, UserHandleCompat userHandleCompat) {
        this.packageName = packageName;
        this.user = userHandleCompat;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static LauncherModel.ItemInfoFilter create(String packageName, UserHandleCompat userHandleCompat) {
        return new PackageItemFilter(packageName, userHandleCompat);
    }

    public boolean filterItem(ItemInfo itemInfo, ItemInfo otherInfo, ComponentName componentName) {
        return LauncherModel.matchesPackageAndUser(this.packageName, this.user, itemInfo, otherInfo, componentName);
    }
}
