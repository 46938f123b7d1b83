/*
 * Wraps a later call to rebindAllApps on the given loader task, handing it the callbacks and list
 * captured at creation; nothing is rebound until whoever receives this Runnable calls run().
 */
package com.android.launcher3;

import java.util.ArrayList;

final class RebindAllAppsTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList list;
    private final LauncherModel.LoaderTask task;

    private RebindAllAppsTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = loaderTask;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new RebindAllAppsTask(loaderTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        // Delegates directly, so any exception from rebindAllApps reaches the caller of run().
        this.task.rebindAllApps(this.callbacks, this.list);
    }
}
