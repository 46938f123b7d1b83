/*
 * Defers the last step of workspace binding as a Runnable: create stores a loader task, its
 * callbacks and a load start time, and run later passes the callbacks and that time to the task's
 * finishWorkspaceBinding.
 */
package com.android.launcher3;

final class FinishWorkspaceBindingTask implements Runnable {
    private final LauncherModel.LoaderTask task;
    private final LauncherModel.Callbacks callbacks;
    /**
     * Passed through unchanged; the task receives it only when run is called.
     */
    private final long loadStart;

    private FinishWorkspaceBindingTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, long value) {
        this.task = loaderTask;
        this.callbacks = callbacks;
        this.loadStart = value;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, long value) {
        return new FinishWorkspaceBindingTask(loaderTask, callbacks, value);
    }

    public void run() {
        this.task.finishWorkspaceBinding(this.callbacks, this.loadStart);
    }
}
