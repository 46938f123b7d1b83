/*
 * Defers PackageUpdatedTask.bindChangedShortcuts with its callbacks and two lists, so the update
 * task can post the bind as a Runnable.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindChangedShortcutsTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList firstList;
    private final ArrayList secondList;
    private final LauncherModel.PackageUpdatedTask task;

    /**
     * Order matters: arrayList becomes firstList and arrayList2 becomes secondList, and run()
     * passes them to bindChangedShortcuts in that same order, so a swap here is a swap there.
     */
    private BindChangedShortcutsTask(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList, ArrayList arrayList2) {
        this.callbacks = callbacks;
        this.firstList = arrayList;
        this.secondList = arrayList2;
        this.task = packageUpdatedTask;
    }

    public static Runnable create(LauncherModel.PackageUpdatedTask packageUpdatedTask, LauncherModel.Callbacks callbacks, ArrayList arrayList, ArrayList arrayList2) {
        return new BindChangedShortcutsTask(packageUpdatedTask, callbacks, arrayList, arrayList2);
    }

    @Override
    public void run() {
        this.task.bindChangedShortcuts(this.callbacks, this.firstList, this.secondList);
    }
}
