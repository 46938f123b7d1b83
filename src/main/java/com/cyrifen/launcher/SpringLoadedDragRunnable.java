/*
 * A delayed task holding a launcher activity; when it fires, the activity enters spring-loaded
 * mode only if a drag is still in progress.
 */
package com.cyrifen.launcher;

final class SpringLoadedDragRunnable implements Runnable {
    private final ThingLauncherActivity activity;

    private SpringLoadedDragRunnable(final ThingLauncherActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(final ThingLauncherActivity activity) {
        return new SpringLoadedDragRunnable(activity);
    }

    @Override
    public void run() {
        activity.enterSpringLoadedIfDragging();
    }
}
