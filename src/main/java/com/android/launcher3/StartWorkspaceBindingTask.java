/*
 * Queues the start of workspace binding: create() keeps a loader task and the callbacks, and run()
 * calls that task's startWorkspaceBinding with those callbacks.
 */
package com.android.launcher3;


final class StartWorkspaceBindingTask implements Runnable {
    private final LauncherModel.LoaderTask task;
    private final LauncherModel.Callbacks callbacks;

    private StartWorkspaceBindingTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        this.task = loaderTask;
        this.callbacks = callbacks;
    }

    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        return new StartWorkspaceBindingTask(loaderTask, callbacks);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable.
        this.task.startWorkspaceBinding(this.callbacks);
    }
}
