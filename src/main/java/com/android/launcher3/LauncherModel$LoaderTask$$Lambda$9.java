package com.android.launcher3;


/**
 * Runnable that runs the workspace binding step of the loader task for the captured callbacks.
 */
final class LauncherModel$LoaderTask$$Lambda$9 implements Runnable {
    private final LauncherModel.LoaderTask task;
    private final LauncherModel.Callbacks callbacks;

    private LauncherModel$LoaderTask$$Lambda$9(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        this.task = loaderTask;
        this.callbacks = callbacks;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        return new LauncherModel$LoaderTask$$Lambda$9(loaderTask, callbacks);
    }

    @Override
    public void run() {
        // Holds only the task and callbacks; all item data is read by the task when this runs.
        this.task._lambda$bindWorkspace$8(this.callbacks);
    }
}
