package com.android.launcher3;

import java.util.Comparator;

/**
 * Stateless comparator shared as a single instance, since it captures nothing.
 */
final class LauncherModel$LoaderTask$$Lambda$2 implements Comparator {
    private static final LauncherModel$LoaderTask$$Lambda$2 instance = new LauncherModel$LoaderTask$$Lambda$2();

    private LauncherModel$LoaderTask$$Lambda$2() {
    }

    /**
     * Every call returns the same object, so callers must not rely on identity to tell uses apart.
     */
    public static Comparator lambdaFactory$() {
        return instance;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return LauncherModel.LoaderTask._lambda$filterCurrentWorkspaceItems$1((ItemInfo) obj, (ItemInfo) obj2);
    }
}
