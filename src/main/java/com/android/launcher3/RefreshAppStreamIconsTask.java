/*
 * Holds a launcher activity and, when run, passes it to the static
 * PackageUpdatedTask.refreshAppStreamIcons, letting that refresh be posted as a Runnable instead
 * of being called at once.
 */
package com.android.launcher3;

import com.cyrifen.launcher.ThingLauncherActivity;


final class RefreshAppStreamIconsTask implements Runnable {
    private final ThingLauncherActivity activity;

    private RefreshAppStreamIconsTask(ThingLauncherActivity thingLauncherActivity) {
        this.activity = thingLauncherActivity;
    }

    public static Runnable create(ThingLauncherActivity thingLauncherActivity) {
        return new RefreshAppStreamIconsTask(thingLauncherActivity);
    }

    @Override
    public void run() {
        LauncherModel.PackageUpdatedTask.refreshAppStreamIcons(this.activity);
    }
}
