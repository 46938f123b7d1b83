package com.android.launcher3;

import java.util.HashSet;

/**
 * Runnable that forwards a captured set to a model method.
 */
final class LauncherModel$$Lambda$23 implements Runnable {
    private final LauncherModel arg$1;
    private final HashSet arg$2;

    private LauncherModel$$Lambda$23(LauncherModel launcherModel, HashSet hashSet) {
        this.arg$1 = launcherModel;
        this.arg$2 = hashSet;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, HashSet hashSet) {
        return new LauncherModel$$Lambda$23(launcherModel, hashSet);
    }

    public void run() {
        // The set is held by reference, so later changes to it are visible when this runs.
        this.arg$1._lambda$null$0(this.arg$2);
    }
}
