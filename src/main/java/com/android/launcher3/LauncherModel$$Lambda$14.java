package com.android.launcher3;

import com.android.launcher3.compat.UserHandleCompat;

import java.util.ArrayList;

/**
 * Runnable that posts package icon updates for one user, carrying the model, the callbacks to
 * notify, the changed items and the user.
 */
final class LauncherModel$$Lambda$14 implements Runnable {
    private final LauncherModel arg$1;
    private final LauncherModel.Callbacks arg$2;
    private final ArrayList arg$3;
    private final UserHandleCompat arg$4;

    private LauncherModel$$Lambda$14(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList, UserHandleCompat userHandleCompat) {
        this.arg$1 = launcherModel;
        this.arg$2 = callbacks;
        this.arg$3 = arrayList;
        this.arg$4 = userHandleCompat;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList, UserHandleCompat userHandleCompat) {
        return new LauncherModel$$Lambda$14(launcherModel, callbacks, arrayList, userHandleCompat);
    }

    public void run() {
        // The callbacks reference is fixed when this task is created, so the model method receives
        // those callbacks even if a different set is registered before this runs.
        this.arg$1._lambda$onPackageIconsUpdated$17(this.arg$2, this.arg$3, this.arg$4);
    }
}
