package com.android.launcher3;

import java.util.ArrayList;

/**
 * Icon update task with no user, carrying the model, the target callbacks and the updated items.
 */
final class LauncherModel$$Lambda$15 implements Runnable {
    private final LauncherModel arg$1;
    private final LauncherModel.Callbacks arg$2;
    private final ArrayList arg$3;

    private LauncherModel$$Lambda$15(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.arg$1 = launcherModel;
        this.arg$2 = callbacks;
        this.arg$3 = arrayList;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new LauncherModel$$Lambda$15(launcherModel, callbacks, arrayList);
    }

    public void run() {
        // Passes the callbacks and list in the order the model method expects.
        this.arg$1._lambda$onPackageIconsUpdated$18(this.arg$2, this.arg$3);
    }
}
