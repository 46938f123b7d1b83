package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that defers a call to the loader task with the callbacks and list captured at creation
 * time; the list reference is stored as given, so later changes to it are visible when run.
 */
final class LauncherModel$LoaderTask$$Lambda$12 implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList list;
    private final LauncherModel.LoaderTask task;

    private LauncherModel$LoaderTask$$Lambda$12(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = loaderTask;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new LauncherModel$LoaderTask$$Lambda$12(loaderTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        // Runs only when posted and executed, not when created.
        this.task._lambda$onlyBindAllApps$11(this.callbacks, this.list);
    }
}
