package com.android.launcher3;

/**
 * Runnable for one loader bind step, carrying the callbacks and an int fixed at creation.
 */
final class LauncherModel$LoaderTask$$Lambda$10 implements Runnable {
    private final LauncherModel.LoaderTask arg$1;
    private final LauncherModel.Callbacks arg$2;
    private final int arg$3;

    private LauncherModel$LoaderTask$$Lambda$10(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, int value) {
        this.arg$1 = loaderTask;
        this.arg$2 = callbacks;
        this.arg$3 = value;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, int value) {
        return new LauncherModel$LoaderTask$$Lambda$10(loaderTask, callbacks, value);
    }

    public void run() {
        // The int is passed on as captured and is not range-checked here.
        this.arg$1._lambda$bindWorkspace$9(this.arg$2, this.arg$3);
    }
}
