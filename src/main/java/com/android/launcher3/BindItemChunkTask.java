/*
 * Defers LoaderTask.bindItemChunk with callbacks, a list, a start index and a chunk size, which
 * run() passes on unchanged.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class BindItemChunkTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final int start;
    private final int chunkSize;
    private final ArrayList list;
    private final LauncherModel.LoaderTask task;

    /**
     * Nothing here checks start or chunkSize against the list's size; they reach bindItemChunk
     * exactly as given, and the list is shared, not copied.
     */
    private BindItemChunkTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList, int start, int chunkSize) {
        this.callbacks = callbacks;
        this.start = start;
        this.chunkSize = chunkSize;
        this.list = arrayList;
        this.task = loaderTask;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList arrayList, int start, int chunkSize) {
        return new BindItemChunkTask(loaderTask, callbacks, arrayList, start, chunkSize);
    }

    @Override
    public void run() {
        this.task.bindItemChunk(this.callbacks, this.list, this.start, this.chunkSize);
    }
}
