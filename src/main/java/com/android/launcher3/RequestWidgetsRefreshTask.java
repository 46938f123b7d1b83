/*
 * Lets a widget refresh request be queued as a Runnable: create() keeps a PackageUpdatedTask and
 * the callbacks, and run() calls requestWidgetsRefresh on that task with those callbacks.
 */
package com.android.launcher3;


final class RequestWidgetsRefreshTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final LauncherModel.PackageUpdatedTask task;

    private RequestWidgetsRefreshTask(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks) {
        this.callbacks = callbacks;
        this.task = packageUpdatedTask;
    }

    public static Runnable create(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks) {
        return new RequestWidgetsRefreshTask(packageUpdatedTask, callbacks);
    }

    @Override
    public void run() {
        this.task.requestWidgetsRefresh(this.callbacks);
    }
}
