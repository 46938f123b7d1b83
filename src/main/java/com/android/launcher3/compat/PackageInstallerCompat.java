package com.android.launcher3.compat;

/**
 * Install sessions of packages that are still being installed.
 */
public class PackageInstallerCompat {
    /**
     * The values a PackageInstallInfo's state field holds.
     */
    public static final int STATUS_INSTALLED = 0;
    public static final int STATUS_INSTALLING = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * The state and progress of one package's install session.
     */
    public static final class PackageInstallInfo {
        public final String packageName;
        /**
         * Unlike packageName, state and progress can change after the info is created.
         */
        public int state;
        public int progress;

        public PackageInstallInfo(String packageName, int state, int progress) {
            this.packageName = packageName;
            this.state = state;
            this.progress = progress;
        }
    }
}
