/*
 * Defers one call to LauncherModel.addAndBindWorkspaceItems, holding its context, item list and
 * callbacks until run() is invoked on whatever thread receives this Runnable.
 */
package com.android.launcher3;

import android.content.Context;

import java.util.ArrayList;

final class AddAndBindWorkspaceItemsTask implements Runnable {
    private final LauncherModel model;
    private final Context context;
    /**
     * Held by reference, not copied, so additions made to the list before run() are passed on.
     */
    private final ArrayList items;
    private final LauncherModel.Callbacks callbacks;

    private AddAndBindWorkspaceItemsTask(LauncherModel launcherModel, Context context, ArrayList arrayList, LauncherModel.Callbacks callbacks) {
        this.model = launcherModel;
        this.context = context;
        this.items = arrayList;
        this.callbacks = callbacks;
    }

    public static Runnable create(LauncherModel launcherModel, Context context, ArrayList arrayList, LauncherModel.Callbacks callbacks) {
        return new AddAndBindWorkspaceItemsTask(launcherModel, context, arrayList, callbacks);
    }

    public void run() {
        this.model.addAndBindWorkspaceItems(this.context, this.items, this.callbacks);
    }
}
