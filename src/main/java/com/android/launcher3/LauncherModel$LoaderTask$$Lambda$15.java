package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that binds the captured list through the captured callbacks via the loader task; the
 * list reference is stored as given, not copied.
 */
final class LauncherModel$LoaderTask$$Lambda$15 implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList list;
    private final LauncherModel.LoaderTask task;

    private LauncherModel$LoaderTask$$Lambda$15(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        this.callbacks = callbacks;
        this.list = arrayList;
        this.task = loaderTask;
    }

    public static Runnable lambdaFactory$(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList) {
        return new LauncherModel$LoaderTask$$Lambda$15(loaderTask, callbacks, arrayList);
    }

    @Override
    public void run() {
        // The callbacks and list are the ones captured at creation, even if newer ones exist by
        // the time this runs.
        this.task._lambda$loadAllApps$14(this.callbacks, this.list);
    }
}
