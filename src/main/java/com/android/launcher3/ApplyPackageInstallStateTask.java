/*
 * Defers LauncherModel.applyPackageInstallState for one install info, so the call can be posted as
 * a Runnable and made later on the thread that runs it.
 */
package com.android.launcher3;

import com.android.launcher3.compat.PackageInstallerCompat;

final class ApplyPackageInstallStateTask implements Runnable {
    private final LauncherModel model;
    private final PackageInstallerCompat.PackageInstallInfo installInfo;

    private ApplyPackageInstallStateTask(LauncherModel launcherModel, PackageInstallerCompat.PackageInstallInfo packageInstallInfo) {
        this.model = launcherModel;
        this.installInfo = packageInstallInfo;
    }

    /**
     * The only way to build the task; callers get it typed as a plain Runnable.
     */
    public static Runnable create(LauncherModel launcherModel, PackageInstallerCompat.PackageInstallInfo packageInstallInfo) {
        return new ApplyPackageInstallStateTask(launcherModel, packageInstallInfo);
    }

    public void run() {
        this.model.applyPackageInstallState(this.installInfo);
    }
}
