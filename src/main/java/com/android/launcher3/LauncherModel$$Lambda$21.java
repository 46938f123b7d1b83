package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that carries the model, the callbacks and one list, and forwards them to the model's
 * bind step.
 */
final class LauncherModel$$Lambda$21 implements Runnable {
    private final LauncherModel arg$1;
    private final LauncherModel.Callbacks arg$2;
    private final ArrayList arg$3;

    private LauncherModel$$Lambda$21(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.arg$1 = launcherModel;
        this.arg$2 = callbacks;
        this.arg$3 = arrayList;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new LauncherModel$$Lambda$21(launcherModel, callbacks, arrayList);
    }

    public void run() {
        // The callbacks are fixed at creation, so the model method receives them even if new ones
        // are registered later.
        this.arg$1._lambda$null$4(this.arg$2, this.arg$3);
    }
}
