/*
 * Defers PackageUpdatedTask.bindRemovedApps with its callbacks and app list, so the update task
 * can post the bind as a Runnable.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindRemovedAppsTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    /**
     * Shared with the caller rather than copied, so run() passes on whatever the list holds when
     * it executes.
     */
    private final ArrayList list;
    private final LauncherModel.PackageUpdatedTask task;

    private BindRemovedAppsTask(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = packageUpdatedTask;
    }

    public static Runnable create(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new BindRemovedAppsTask(packageUpdatedTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        this.task.bindRemovedApps(this.callbacks, this.list);
    }
}
