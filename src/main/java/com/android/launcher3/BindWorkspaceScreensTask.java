/*
 * Defers LoaderTask.bindWorkspaceScreens with its callbacks and a list, so the loader can post the
 * screen bind as a Runnable.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindWorkspaceScreensTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    /**
     * Kept by reference; entries added or removed before run() are what bindWorkspaceScreens
     * receives.
     */
    private final ArrayList list;
    private final LauncherModel.LoaderTask task;

    private BindWorkspaceScreensTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = loaderTask;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new BindWorkspaceScreensTask(loaderTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        this.task.bindWorkspaceScreens(this.callbacks, this.list);
    }
}
