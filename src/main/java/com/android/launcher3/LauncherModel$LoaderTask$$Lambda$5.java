package com.android.launcher3;


/**
 * Runnable that runs the hotseat page binding step of the loader task for the captured callbacks.
 */
final class LauncherModel$LoaderTask$$Lambda$5 implements Runnable {
    private final LauncherModel.LoaderTask task;
    private final LauncherModel.Callbacks callbacks;

    private LauncherModel$LoaderTask$$Lambda$5(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        this.task = loaderTask;
        this.callbacks = callbacks;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        return new LauncherModel$LoaderTask$$Lambda$5(loaderTask, callbacks);
    }

    @Override
    public void run() {
        // Holds only the task and callbacks; no item data is captured here.
        this.task._lambda$bindHotseatPages$4(this.callbacks);
    }
}
