/*
 * Defers LauncherModel.bindNewApps with its callbacks and app list until run() is invoked on the
 * thread it is posted to.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindNewAppsTask implements Runnable {
    private final LauncherModel model;
    private final LauncherModel.Callbacks callbacks;
    /**
     * Stored by reference, so changes made to the list before run() are passed on.
     */
    private final ArrayList apps;

    private BindNewAppsTask(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.model = launcherModel;
        this.callbacks = callbacks;
        this.apps = arrayList;
    }

    public static Runnable create(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new BindNewAppsTask(launcherModel, callbacks, arrayList);
    }

    public void run() {
        this.model.bindNewApps(this.callbacks, this.apps);
    }
}
