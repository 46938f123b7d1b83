/*
 * Defers LoaderTask.bindWidgetItem for one widget info and its callbacks, so a widget bind can be
 * posted as its own Runnable.
 */
package com.android.launcher3;


final class BindWidgetItemTask implements Runnable {
    private final LauncherModel.Callbacks callbacks;
    private final LauncherAppWidgetInfo widgetInfo;
    private final LauncherModel.LoaderTask task;

    private BindWidgetItemTask(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, LauncherAppWidgetInfo launcherAppWidgetInfo) {
        this.callbacks = callbacks;
        this.widgetInfo = launcherAppWidgetInfo;
        this.task = loaderTask;
    }

    /**
     * The constructor is private; this factory is the only entry point and returns the task as a
     * Runnable.
     */
    public static Runnable create(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, LauncherAppWidgetInfo launcherAppWidgetInfo) {
        return new BindWidgetItemTask(loaderTask, callbacks, launcherAppWidgetInfo);
    }

    @Override
    public void run() {
        this.task.bindWidgetItem(this.callbacks, this.widgetInfo);
    }
}
