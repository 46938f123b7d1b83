package com.android.launcher3;

import com.cyrifen.launcher.ThingLauncherActivity;


/**
 * Runnable that hands the captured activity to a static package update method; no task instance is
 * held.
 */
final class LauncherModel$PackageUpdatedTask$$Lambda$7 implements Runnable {
    private final ThingLauncherActivity activity;

    private LauncherModel$PackageUpdatedTask$$Lambda$7(ThingLauncherActivity thingLauncherActivity) {
        this.activity = thingLauncherActivity;
    }

    public static Runnable lambdaFactory$(ThingLauncherActivity thingLauncherActivity) {
        return new LauncherModel$PackageUpdatedTask$$Lambda$7(thingLauncherActivity);
    }

    @Override
    public void run() {
        // Holds a reference to the activity until this runnable is run or dropped.
        LauncherModel.PackageUpdatedTask._lambda$run$6(this.activity);
    }
}
