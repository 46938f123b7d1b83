package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that binds the captured screen list through the captured callbacks via the loader task;
 * the list is held by reference, not copied.
 */
final class LauncherModel$LoaderTask$$Lambda$4 implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList list;
    private final LauncherModel.LoaderTask task;

    private LauncherModel$LoaderTask$$Lambda$4(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = loaderTask;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new LauncherModel$LoaderTask$$Lambda$4(loaderTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        // Uses the callbacks captured at creation, not any replaced later.
        this.task._lambda$bindWorkspaceScreens$3(this.callbacks, this.list);
    }
}
