/*
 * Defers LauncherModel.bindWidgets with its callbacks and a WidgetsModel, so the bind can be
 * posted and run later.
 */
package com.android.launcher3;

import com.android.launcher3.model.WidgetsModel;

final class BindWidgetsTask implements Runnable {
    private final LauncherModel model;
    private final LauncherModel.Callbacks callbacks;
    /**
     * Held by reference, so run() passes on the model in whatever state it has when the task
     * executes.
     */
    private final WidgetsModel widgetsModel;

    private BindWidgetsTask(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, WidgetsModel widgetsModel) {
        this.model = launcherModel;
        this.callbacks = callbacks;
        this.widgetsModel = widgetsModel;
    }

    public static Runnable create(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, WidgetsModel widgetsModel) {
        return new BindWidgetsTask(launcherModel, callbacks, widgetsModel);
    }

    public void run() {
        this.model.bindWidgets(this.callbacks, this.widgetsModel);
    }
}
