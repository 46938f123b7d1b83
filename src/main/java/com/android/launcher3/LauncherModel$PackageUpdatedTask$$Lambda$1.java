package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that passes the captured list to the package update task through the captured callbacks
 * once it is run.
 */
final class LauncherModel$PackageUpdatedTask$$Lambda$1 implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList list;
    private final LauncherModel.PackageUpdatedTask task;

    private LauncherModel$PackageUpdatedTask$$Lambda$1(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = packageUpdatedTask;
    }

    public static Runnable lambdaFactory$(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new LauncherModel$PackageUpdatedTask$$Lambda$1(packageUpdatedTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        // The list is held by reference, not copied, so it should not be changed after this is
        // posted.
        this.task._lambda$run$0(this.callbacks, this.list);
    }
}
