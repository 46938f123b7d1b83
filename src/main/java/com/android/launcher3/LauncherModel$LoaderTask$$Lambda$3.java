package com.android.launcher3;

import java.util.Comparator;

/**
 * Comparator that orders items using the captured device profile.
 */
final class LauncherModel$LoaderTask$$Lambda$3 implements Comparator {
    private final DeviceProfile profile;

    private LauncherModel$LoaderTask$$Lambda$3(DeviceProfile deviceProfile) {
        this.profile = deviceProfile;
    }

    public static Comparator lambdaFactory$(DeviceProfile deviceProfile) {
        return new LauncherModel$LoaderTask$$Lambda$3(deviceProfile);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        // Casts both arguments to ItemInfo, so sorting a list with any other element type throws
        // ClassCastException.
        return LauncherModel.LoaderTask._lambda$sortWorkspaceItemsSpatially$2(this.profile, (ItemInfo) obj, (ItemInfo) obj2);
    }
}
