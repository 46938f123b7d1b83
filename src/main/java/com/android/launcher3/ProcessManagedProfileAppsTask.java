/*
 * Defers a call to LauncherModel.LoaderTask.processManagedProfileApps, passing the heuristic and
 * list captured by create() when run() is invoked, so the processing can be queued as a Runnable
 * instead of done at once.
 */
package com.android.launcher3;

import com.android.launcher3.util.ManagedProfileHeuristic;

import java.util.List;

final class ProcessManagedProfileAppsTask implements Runnable {
    private final ManagedProfileHeuristic heuristic;
    private final List list;

    /**
     * The list reference is kept as given, so changes made to it before run() reach
     * processManagedProfileApps.
     */
    private ProcessManagedProfileAppsTask(ManagedProfileHeuristic managedProfileHeuristic, List list) {
        this.heuristic = managedProfileHeuristic;
        this.list = list;
    }

    public static Runnable create(ManagedProfileHeuristic managedProfileHeuristic, List list) {
        return new ProcessManagedProfileAppsTask(managedProfileHeuristic, list);
    }

    @Override
    public void run() {
        LauncherModel.LoaderTask.processManagedProfileApps(this.heuristic, this.list);
    }
}
