package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that binds newly added apps to the All Apps list of the captured callbacks.
 */
final class LauncherModel$$Lambda$3 implements Runnable {
    private final LauncherModel arg$1;
    private final LauncherModel.Callbacks arg$2;
    private final ArrayList arg$3;

    private LauncherModel$$Lambda$3(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.arg$1 = launcherModel;
        this.arg$2 = callbacks;
        this.arg$3 = arrayList;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new LauncherModel$$Lambda$3(launcherModel, callbacks, arrayList);
    }

    public void run() {
        // Calls the model method with the callbacks and the list of apps, in that order.
        this.arg$1._lambda$addAppsToAllApps$5(this.arg$2, this.arg$3);
    }
}
