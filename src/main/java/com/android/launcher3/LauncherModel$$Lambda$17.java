package com.android.launcher3;

/**
 * Runnable for refreshing and binding widgets and shortcuts, with a flag fixed at creation time.
 */
final class LauncherModel$$Lambda$17 implements Runnable {
    private final LauncherModel arg$1;
    private final boolean arg$2;
    private final LauncherModel.Callbacks arg$3;

    private LauncherModel$$Lambda$17(LauncherModel launcherModel, boolean flag, LauncherModel.Callbacks callbacks) {
        this.arg$1 = launcherModel;
        this.arg$2 = flag;
        this.arg$3 = callbacks;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, boolean flag, LauncherModel.Callbacks callbacks) {
        return new LauncherModel$$Lambda$17(launcherModel, flag, callbacks);
    }

    public void run() {
        // The flag comes first, ahead of the callbacks, in the model method's parameter order.
        this.arg$1._lambda$refreshAndBindWidgetsAndShortcuts$20(this.arg$2, this.arg$3);
    }
}
