/*
 * Defers LauncherModel.bindAddedItems with its callbacks and item list, so the bind can be posted
 * as a Runnable.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindAddedItemsTask implements Runnable {
    private final LauncherModel model;
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList items;

    private BindAddedItemsTask(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.model = launcherModel;
        this.callbacks = callbacks;
        this.items = arrayList;
    }

    /**
     * Callers can only build the task here and see it only as a Runnable; the list is stored, not
     * copied.
     */
    public static Runnable create(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new BindAddedItemsTask(launcherModel, callbacks, arrayList);
    }

    public void run() {
        this.model.bindAddedItems(this.callbacks, this.items);
    }
}
