/*
 * Defers LoaderTask.bindAllApps, holding the loader task, its callbacks and the app list until
 * run() is called.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindAllAppsTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList list;
    private final LauncherModel.LoaderTask task;

    private BindAllAppsTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = loaderTask;
    }

    /**
     * The list is kept by reference, so anything added to it before run() is bound too.
     */
    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new BindAllAppsTask(loaderTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        this.task.bindAllApps(this.callbacks, this.list);
    }
}
