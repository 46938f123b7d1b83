package com.android.launcher3;

/**
 * Runnable for one loader bind step, carrying the callbacks and a long value fixed at creation.
 */
final class LauncherModel$LoaderTask$$Lambda$11 implements Runnable {
    private final LauncherModel.LoaderTask arg$1;
    private final LauncherModel.Callbacks arg$2;
    private final long arg$3;

    private LauncherModel$LoaderTask$$Lambda$11(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, long value) {
        this.arg$1 = loaderTask;
        this.arg$2 = callbacks;
        this.arg$3 = value;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, long value) {
        return new LauncherModel$LoaderTask$$Lambda$11(loaderTask, callbacks, value);
    }

    public void run() {
        // The long is passed on unchanged; its meaning is defined by the loader method.
        this.arg$1._lambda$bindWorkspace$10(this.arg$2, this.arg$3);
    }
}
