/*
 * Posts a loader task's waitForIdle as a Runnable: create() keeps the task, and run() calls
 * waitForIdle on it on whichever thread runs this.
 */
package com.android.launcher3;

final class WaitForIdleTask implements Runnable {
    private final LauncherModel.LoaderTask task;

    private WaitForIdleTask(LauncherModel.LoaderTask loaderTask) {
        this.task = loaderTask;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask) {
        return new WaitForIdleTask(loaderTask);
    }

    public void run() {
        this.task.waitForIdle();
    }
}
