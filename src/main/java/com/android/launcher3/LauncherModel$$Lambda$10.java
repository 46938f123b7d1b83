package com.android.launcher3;

import android.content.ComponentName;

import com.android.launcher3.compat.UserHandleCompat;

/**
 * Filter that binds a package name and user once, so the same pair is checked against every item
 * visited by the model's item scan.
 */
final class LauncherModel$$Lambda$10 implements LauncherModel.ItemInfoFilter {
    private final String arg$1;
    private final UserHandleCompat arg$2;

    private LauncherModel$$Lambda$10(String packageName, UserHandleCompat userHandleCompat) {
        this.arg$1 = packageName;
        this.arg$2 = userHandleCompat;
    }

    public static LauncherModel.ItemInfoFilter lambdaFactory$(String packageName, UserHandleCompat userHandleCompat) {
        return new LauncherModel$$Lambda$10(packageName, userHandleCompat);
    }

    public boolean filterItem(ItemInfo itemInfo, ItemInfo otherInfo, ComponentName componentName) {
        // Returns the static model check's answer as is; this class adds no matching rule of its
        // own.
        return LauncherModel._lambda$getItemsByPackageName$13(this.arg$1, this.arg$2, itemInfo, otherInfo, componentName);
    }
}
