/*
 * Defers PackageUpdatedTask.bindRemovedComponents with its callbacks and two sets, so the bind can
 * be posted and run later.
 */
package com.android.launcher3;

import java.util.HashSet;

final class BindRemovedComponentsTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final HashSet firstSet;
    private final HashSet secondSet;
    private final LauncherModel.PackageUpdatedTask task;

    /**
     * hashSet becomes firstSet and hashSet2 becomes secondSet, and run() passes them to
     * bindRemovedComponents in that order, so the two must not be swapped at the call site; both
     * are held by reference.
     */
    private BindRemovedComponentsTask(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, HashSet hashSet, HashSet hashSet2) {
        this.callbacks = callbacks;
        this.firstSet = hashSet;
        this.secondSet = hashSet2;
        this.task = packageUpdatedTask;
    }

    public static Runnable create(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, HashSet hashSet, HashSet hashSet2) {
        return new BindRemovedComponentsTask(packageUpdatedTask, callbacks, hashSet, hashSet2);
    }

    @Override
    public void run() {
        this.task.bindRemovedComponents(this.callbacks, this.firstSet, this.secondSet);
    }
}
