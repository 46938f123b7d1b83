/*
 * Wraps a launcher activity so that a delayed post can later simulate a tap on its all-apps button
 * through clickAllAppsButton.
 */
package com.cyrifen.launcher;

final class AllAppsClickRunnable implements Runnable {
    private final ThingLauncherActivity activity;

    private AllAppsClickRunnable(final ThingLauncherActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(final ThingLauncherActivity activity) {
        return new AllAppsClickRunnable(activity);
    }

    @Override
    public void run() {
        activity.clickAllAppsButton();
    }
}
