/*
 * Holds a loader task, its callbacks and one page number, and when run asks the loader task to
 * report that page as bound to those callbacks.
 */
package com.android.launcher3;

final class NotifyPageBoundTask implements Runnable {
    private final LauncherModel.LoaderTask task;
    private final LauncherModel.Callbacks callbacks;
    private final int page;

    private NotifyPageBoundTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, int value) {
        this.task = loaderTask;
        this.callbacks = callbacks;
        this.page = value;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, int value) {
        return new NotifyPageBoundTask(loaderTask, callbacks, value);
    }

    public void run() {
        this.task.notifyPageBound(this.callbacks, this.page);
    }
}
