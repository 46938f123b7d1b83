package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that carries the model, the callbacks and two lists, and forwards them to the model's
 * bind step.
 */
final class LauncherModel$$Lambda$20 implements Runnable {
    private final LauncherModel arg$1;
    private final LauncherModel.Callbacks arg$2;
    private final ArrayList arg$3;
    private final ArrayList arg$4;

    private LauncherModel$$Lambda$20(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList, ArrayList secondList) {
        this.arg$1 = launcherModel;
        this.arg$2 = callbacks;
        this.arg$3 = arrayList;
        this.arg$4 = secondList;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList, ArrayList secondList) {
        return new LauncherModel$$Lambda$20(launcherModel, callbacks, arrayList, secondList);
    }

    public void run() {
        // The two lists go in the order captured; swapping them at creation swaps their roles in
        // the model method.
        this.arg$1._lambda$null$6(this.arg$2, this.arg$3, this.arg$4);
    }
}
