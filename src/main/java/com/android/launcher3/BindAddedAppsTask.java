/*
 * Defers PackageUpdatedTask.bindAddedApps with its callbacks and app list, so the owning update
 * task can post the bind and have it run later as a Runnable.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindAddedAppsTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    /**
     * Kept by reference, so run() hands on the list as it stands at that moment.
     */
    private final ArrayList list;
    private final LauncherModel.PackageUpdatedTask task;

    private BindAddedAppsTask(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = packageUpdatedTask;
    }

    public static Runnable create(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new BindAddedAppsTask(packageUpdatedTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        this.task.bindAddedApps(this.callbacks, this.list);
    }
}
