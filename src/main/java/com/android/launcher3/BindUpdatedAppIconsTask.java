/*
 * Defers LauncherModel.bindUpdatedAppIcons with its callbacks and the list of updated apps until
 * run() is called.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindUpdatedAppIconsTask implements Runnable {
    private final LauncherModel model;
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList updatedApps;

    private BindUpdatedAppIconsTask(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.model = launcherModel;
        this.callbacks = callbacks;
        this.updatedApps = arrayList;
    }

    /**
     * The only way to build the task; the list is stored, not copied, and callers see a plain
     * Runnable.
     */
    public static Runnable create(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new BindUpdatedAppIconsTask(launcherModel, callbacks, arrayList);
    }

    public void run() {
        this.model.bindUpdatedAppIcons(this.callbacks, this.updatedApps);
    }
}
