package com.android.launcher3;

import com.android.launcher3.compat.UserHandleCompat;

import java.util.ArrayList;

/**
 * Runnable that carries the model, a list and a user, and forwards them to the model method.
 */
final class LauncherModel$$Lambda$22 implements Runnable {
    private final LauncherModel arg$1;
    private final ArrayList arg$2;
    private final UserHandleCompat arg$3;

    private LauncherModel$$Lambda$22(LauncherModel launcherModel, ArrayList arrayList, UserHandleCompat userHandleCompat) {
        this.arg$1 = launcherModel;
        this.arg$2 = arrayList;
        this.arg$3 = userHandleCompat;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, ArrayList arrayList, UserHandleCompat userHandleCompat) {
        return new LauncherModel$$Lambda$22(launcherModel, arrayList, userHandleCompat);
    }

    public void run() {
        // List first, then user, as the target expects; no callbacks are captured here.
        this.arg$1._lambda$null$2(this.arg$2, this.arg$3);
    }
}
