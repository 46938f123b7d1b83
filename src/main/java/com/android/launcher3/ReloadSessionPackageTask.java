/*
 * Postponed call to LauncherModel.reloadSessionPackage for one package name, which create()
 * captures and run() passes to the model unchanged.
 */
package com.android.launcher3;

final class ReloadSessionPackageTask implements Runnable {
    private final LauncherModel model;
    private final String packageName;

    private ReloadSessionPackageTask(LauncherModel launcherModel, String packageName) {
        this.model = launcherModel;
        this.packageName = packageName;
    }

    public static Runnable create(LauncherModel launcherModel, String packageName) {
        return new ReloadSessionPackageTask(launcherModel, packageName);
    }

    public void run() {
        this.model.reloadSessionPackage(this.packageName);
    }
}
