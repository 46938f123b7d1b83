/*
 * Defers LoaderTask.bindHotseatPages for one set of callbacks, so the loader can queue the call as
 * a Runnable; no other data is carried.
 */
package com.android.launcher3;


final class BindHotseatPagesTask implements Runnable {
    private final LauncherModel.LoaderTask task;
    private final LauncherModel.Callbacks callbacks;

    private BindHotseatPagesTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        this.task = loaderTask;
        this.callbacks = callbacks;
    }

    /**
     * Callers see the task only as a Runnable.
     */
    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        return new BindHotseatPagesTask(loaderTask, callbacks);
    }

    @Override
    public void run() {
        this.task.bindHotseatPages(this.callbacks);
    }
}
