package com.android.launcher3;

/**
 * Runnable that runs the loader task's idle wait step later.
 */
final class LauncherModel$LoaderTask$$Lambda$1 implements Runnable {
    private final LauncherModel.LoaderTask arg$1;

    private LauncherModel$LoaderTask$$Lambda$1(LauncherModel.LoaderTask loaderTask) {
        this.arg$1 = loaderTask;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask) {
        return new LauncherModel$LoaderTask$$Lambda$1(loaderTask);
    }

    public void run() {
        // Runs on whatever thread this task is posted to.
        this.arg$1._lambda$waitForIdle$0();
    }
}
