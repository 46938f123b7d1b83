/*
 * Defers LoaderTask.bindFolders with its callbacks and a LongArrayMap, so the loader can post the
 * folder bind and have it run later.
 */
package com.android.launcher3;

import com.android.launcher3.util.LongArrayMap;


final class BindFoldersTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    /**
     * The map is held by reference; entries changed before run() are what the bind receives.
     */
    private final LongArrayMap map;
    private final LauncherModel.LoaderTask task;

    private BindFoldersTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, LongArrayMap longArrayMap) {
        this.callbacks = callbacks;
        this.map = longArrayMap;
        this.task = loaderTask;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, LongArrayMap longArrayMap) {
        return new BindFoldersTask(loaderTask, callbacks, longArrayMap);
    }

    @Override
    public void run() {
        this.task.bindFolders(this.callbacks, this.map);
    }
}
