/*
 * Deferred call to LauncherModel.updateAndBindWidgets, carrying the boolean flag and callbacks
 * given to create() through to that model unchanged when run() executes.
 */
package com.android.launcher3;

final class UpdateAndBindWidgetsTask implements Runnable {
    private final LauncherModel model;
    private final boolean force;
    private final LauncherModel.Callbacks callbacks;

    private UpdateAndBindWidgetsTask(LauncherModel launcherModel, boolean flag, LauncherModel.Callbacks callbacks) {
        this.model = launcherModel;
        // Stored as force and passed as the first argument of updateAndBindWidgets.
        this.force = flag;
        this.callbacks = callbacks;
    }

    public static Runnable create(LauncherModel launcherModel, boolean flag, LauncherModel.Callbacks callbacks) {
        return new UpdateAndBindWidgetsTask(launcherModel, flag, callbacks);
    }

    public void run() {
        this.model.updateAndBindWidgets(this.force, this.callbacks);
    }
}
