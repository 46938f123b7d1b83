package com.android.launcher3;

import android.content.ComponentName;

import com.android.launcher3.compat.UserHandleCompat;

/**
 * Filter that binds a component and user, so each item scanned is checked against that one pair.
 */
final class LauncherModel$$Lambda$18 implements LauncherModel.ItemInfoFilter {
    private final ComponentName arg$1;
    private final UserHandleCompat arg$2;

    private LauncherModel$$Lambda$18(ComponentName componentName, UserHandleCompat userHandleCompat) {
        this.arg$1 = componentName;
        this.arg$2 = userHandleCompat;
    }

    public static LauncherModel.ItemInfoFilter lambdaFactory$(ComponentName componentName, UserHandleCompat userHandleCompat) {
        return new LauncherModel$$Lambda$18(componentName, userHandleCompat);
    }

    public boolean filterItem(ItemInfo itemInfo, ItemInfo otherInfo, ComponentName componentName) {
        // Hands over both item infos and the item's component; matching is decided wholly by the
        // static model method.
        return LauncherModel._lambda$getItemInfoForComponentName$21(this.arg$1, this.arg$2, itemInfo, otherInfo, componentName);
    }
}
