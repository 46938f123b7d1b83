package com.android.launcher3;


/**
 * Runnable that runs a package update step needing only the captured callbacks.
 */
final class LauncherModel$PackageUpdatedTask$$Lambda$6 implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final LauncherModel.PackageUpdatedTask task;

    private LauncherModel$PackageUpdatedTask$$Lambda$6(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks) {
        this.callbacks = callbacks;
        this.task = packageUpdatedTask;
    }

    public static Runnable lambdaFactory$(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks) {
        return new LauncherModel$PackageUpdatedTask$$Lambda$6(packageUpdatedTask, callbacks);
    }

    @Override
    public void run() {
        // No item data is captured; the task reads what it needs when this runs.
        this.task._lambda$run$5(this.callbacks);
    }
}
