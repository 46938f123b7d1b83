/*
 * Comparator that orders ItemInfo objects by handing the device profile captured at creation to
 * LoaderTask.compareByPosition. Each create call builds a new instance, and an element that is not
 * an ItemInfo throws ClassCastException.
 */
package com.android.launcher3;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator {
    private final DeviceProfile profile;

    private ItemPositionComparator(DeviceProfile deviceProfile) {
        this.profile = deviceProfile;
    }

    public static Comparator create(DeviceProfile deviceProfile) {
        return new ItemPositionComparator(deviceProfile);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return LauncherModel.LoaderTask.compareByPosition(this.profile, (ItemInfo) obj, (ItemInfo) obj2);
    }
}
