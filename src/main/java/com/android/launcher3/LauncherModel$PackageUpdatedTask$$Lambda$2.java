package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that passes two captured lists to the package update task in a single step, keeping
 * their order as given.
 */
final class LauncherModel$PackageUpdatedTask$$Lambda$2 implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList firstList;
    private final ArrayList secondList;
    private final LauncherModel.PackageUpdatedTask task;

    private LauncherModel$PackageUpdatedTask$$Lambda$2(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList, ArrayList arrayList2) {
        this.callbacks = callbacks;
        this.firstList = arrayList;
        this.secondList = arrayList2;
        this.task = packageUpdatedTask;
    }

    public static Runnable lambdaFactory$(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList, ArrayList arrayList2) {
        return new LauncherModel$PackageUpdatedTask$$Lambda$2(packageUpdatedTask, callbacks, arrayList, arrayList2);
    }

    @Override
    public void run() {
        // The first and second lists are passed in construction order; swapping arguments at the
        // factory swaps their roles.
        this.task._lambda$run$1(this.callbacks, this.firstList, this.secondList);
    }
}
