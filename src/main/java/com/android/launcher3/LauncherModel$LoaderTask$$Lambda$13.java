package com.android.launcher3;

import com.android.launcher3.util.ManagedProfileHeuristic;

import java.util.List;

/**
 * Runnable that hands the captured heuristic and list to a static loader method; no task instance
 * is held.
 */
final class LauncherModel$LoaderTask$$Lambda$13 implements Runnable {
    private final ManagedProfileHeuristic heuristic;
    private final List list;

    private LauncherModel$LoaderTask$$Lambda$13(ManagedProfileHeuristic managedProfileHeuristic, List list) {
        this.heuristic = managedProfileHeuristic;
        this.list = list;
    }

    public static Runnable lambdaFactory$(ManagedProfileHeuristic managedProfileHeuristic, List list) {
        return new LauncherModel$LoaderTask$$Lambda$13(managedProfileHeuristic, list);
    }

    @Override
    public void run() {
        // The static call means this runnable keeps no reference to the loader task.
        LauncherModel.LoaderTask._lambda$loadAllApps$12(this.heuristic, this.list);
    }
}
