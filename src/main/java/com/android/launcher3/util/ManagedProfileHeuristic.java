package com.android.launcher3.util;

import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.android.launcher3.compat.UserHandleCompat;

import java.util.List;

/**
 * Placement rules for the apps of a managed (work) profile. This launcher lists the apps of the
 * user it runs as only, so {@link #get} has no heuristic for that user and the loader never runs
 * one.
 */
public class ManagedProfileHeuristic {
    /**
     * Instances come only from get.
     */
    private ManagedProfileHeuristic() {
    }

    /**
     * Null for the user the launcher runs as.
     */
    public static ManagedProfileHeuristic get(UserHandleCompat user) {
        // A null user gets no heuristic either; equality is by wrapped handle, so a fresh
        // myUserHandle() matches.
        if (user == null || user.equals(UserHandleCompat.myUserHandle())) {
            return null;
        }
        return new ManagedProfileHeuristic();
    }

    /**
     * Work-profile apps are not placed on the home screen: the workspace holds only what the user
     * drops there.
     */
    public void processUserApps(List<LauncherActivityInfoCompat> apps) {
    }
}
