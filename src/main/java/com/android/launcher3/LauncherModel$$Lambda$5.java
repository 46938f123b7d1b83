package com.android.launcher3;

import java.util.ArrayList;

/**
 * Runnable that unbinds a captured list of workspace items on the main thread.
 */
final class LauncherModel$$Lambda$5 implements Runnable {
    private final ArrayList arg$1;

    private LauncherModel$$Lambda$5(ArrayList arrayList) {
        this.arg$1 = arrayList;
    }

    public static Runnable lambdaFactory$(ArrayList arrayList) {
        return new LauncherModel$$Lambda$5(arrayList);
    }

    public void run() {
        // A static call: no model instance is captured, only the list.
        LauncherModel._lambda$unbindWorkspaceItemsOnMainThread$8(this.arg$1);
    }
}
