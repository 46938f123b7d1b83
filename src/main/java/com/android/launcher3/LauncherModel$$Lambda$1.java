package com.android.launcher3;

import com.android.launcher3.compat.PackageInstallerCompat;

/**
 * Runnable that carries a model and install info so the package state update can run later, on
 * whatever thread or handler this task is posted to.
 */
final class LauncherModel$$Lambda$1 implements Runnable {
    private final LauncherModel arg$1;
    private final PackageInstallerCompat.PackageInstallInfo arg$2;

    private LauncherModel$$Lambda$1(LauncherModel launcherModel, PackageInstallerCompat.PackageInstallInfo packageInstallInfo) {
        this.arg$1 = launcherModel;
        this.arg$2 = packageInstallInfo;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, PackageInstallerCompat.PackageInstallInfo packageInstallInfo) {
        return new LauncherModel$$Lambda$1(launcherModel, packageInstallInfo);
    }

    public void run() {
        // Forwards the captured install info unchanged; a null info reaches the model method as
        // null.
        this.arg$1._lambda$setPackageState$1(this.arg$2);
    }
}
