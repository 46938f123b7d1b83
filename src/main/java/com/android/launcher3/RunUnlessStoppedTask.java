/*
 * Wraps another Runnable and, when run, passes it to the captured loader task's runUnlessStopped
 * instead of running it directly.
 */
package com.android.launcher3;


final class RunUnlessStoppedTask implements Runnable {
    private final LauncherModel.LoaderTask task;
    private final Runnable runnable;

    private RunUnlessStoppedTask(LauncherModel.LoaderTask loaderTask, Runnable runnable) {
        this.task = loaderTask;
        this.runnable = runnable;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask, Runnable runnable) {
        return new RunUnlessStoppedTask(loaderTask, runnable);
    }

    @Override
    public void run() {
        this.task.runUnlessStopped(this.runnable);
    }
}
