/*
 * Postponed call to LauncherModel.reloadPackages: create() stores the model and the set of package
 * names, and run() hands that set to the model unchanged.
 */
package com.android.launcher3;

import java.util.HashSet;

final class ReloadPackagesTask implements Runnable {
    private final LauncherModel model;
    private final HashSet packageNames;

    private ReloadPackagesTask(LauncherModel launcherModel, HashSet hashSet) {
        this.model = launcherModel;
        this.packageNames = hashSet;
    }

    public static Runnable create(LauncherModel launcherModel, HashSet hashSet) {
        return new ReloadPackagesTask(launcherModel, hashSet);
    }

    public void run() {
        this.model.reloadPackages(this.packageNames);
    }
}
