/*
 * Defers LauncherModel.bindAddedItemsAndApps, carrying the callbacks and two lists until run() is
 * called.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindAddedItemsAndAppsTask implements Runnable {
    private final LauncherModel model;
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList items;
    private final ArrayList apps;

    /**
     * The third argument becomes items and the fourth becomes apps, and run() passes them to
     * bindAddedItemsAndApps in that order; swapping them at the call site would hand each list on
     * in the other's place.
     */
    private BindAddedItemsAndAppsTask(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList, ArrayList secondList) {
        this.model = launcherModel;
        this.callbacks = callbacks;
        this.items = arrayList;
        this.apps = secondList;
    }

    public static Runnable create(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList, ArrayList secondList) {
        return new BindAddedItemsAndAppsTask(launcherModel, callbacks, arrayList, secondList);
    }

    public void run() {
        this.model.bindAddedItemsAndApps(this.callbacks, this.items, this.apps);
    }
}
