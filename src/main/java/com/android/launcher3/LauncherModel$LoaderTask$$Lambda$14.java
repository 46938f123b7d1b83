package com.android.launcher3;


/**
 * Runnable that wraps another runnable so the loader task can handle it when this one runs.
 */
final class LauncherModel$LoaderTask$$Lambda$14 implements Runnable {
    private final LauncherModel.LoaderTask task;
    private final Runnable runnable;

    private LauncherModel$LoaderTask$$Lambda$14(LauncherModel.LoaderTask loaderTask, Runnable runnable) {
        this.task = loaderTask;
        this.runnable = runnable;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask, Runnable runnable) {
        return new LauncherModel$LoaderTask$$Lambda$14(loaderTask, runnable);
    }

    @Override
    public void run() {
        // The wrapped runnable is passed through as is; whether it runs is decided by the task.
        this.task._lambda$loadAllApps$13(this.runnable);
    }
}
