package com.android.launcher3;

/**
 * Runnable that refreshes display info for one package name, captured when it was created.
 */
final class LauncherModel$$Lambda$2 implements Runnable {
    private final LauncherModel arg$1;
    private final String arg$2;

    private LauncherModel$$Lambda$2(LauncherModel launcherModel, String packageName) {
        this.arg$1 = launcherModel;
        this.arg$2 = packageName;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, String packageName) {
        return new LauncherModel$$Lambda$2(launcherModel, packageName);
    }

    public void run() {
        // The name is passed exactly as captured, so a null name reaches the model method as null.
        this.arg$1._lambda$updateSessionDisplayInfo$3(this.arg$2);
    }
}
