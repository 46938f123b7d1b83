/*
 * Adapts LauncherModel.matchesComponentAndUser to the ItemInfoFilter interface: create fixes a
 * component and user, and each filterItem call passes them with the item arguments it receives and
 * returns that method's answer unchanged.
 */
package com.android.launcher3;

import android.content.ComponentName;

import com.android.launcher3.compat.UserHandleCompat;

final class ComponentItemFilter implements LauncherModel.ItemInfoFilter {
    private final ComponentName component;
    private final UserHandleCompat user;

    private ComponentItemFilter(ComponentName componentName, UserHandleCompat userHandleCompat) {
        this.component = componentName;
        this.user = userHandleCompat;
    }

    public static LauncherModel.ItemInfoFilter create(ComponentName componentName, UserHandleCompat userHandleCompat) {
        return new ComponentItemFilter(componentName, userHandleCompat);
    }

    /**
     * The componentName argument is passed beside the stored component; neither replaces the
     * other.
     */
    public boolean filterItem(ItemInfo itemInfo, ItemInfo otherInfo, ComponentName componentName) {
        return LauncherModel.matchesComponentAndUser(this.component, this.user, itemInfo, otherInfo, componentName);
    }
}
