/*
 * Defers PackageUpdatedTask.bindModifiedApps with its callbacks and app list, so the update task
 * can post the bind and let it run later.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindModifiedAppsTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList list;
    private final LauncherModel.PackageUpdatedTask task;

    private BindModifiedAppsTask(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = packageUpdatedTask;
    }

    /**
     * The constructor is private; this factory hands back the task typed only as a Runnable.
     */
    public static Runnable create(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new BindModifiedAppsTask(packageUpdatedTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        this.task.bindModifiedApps(this.callbacks, this.list);
    }
}
