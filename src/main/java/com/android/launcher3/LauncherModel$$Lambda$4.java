package com.android.launcher3;

import android.content.Context;

import java.util.ArrayList;

/**
 * Runnable that adds and binds workspace items, carrying the model, a context, the items and the
 * callbacks.
 */
final class LauncherModel$$Lambda$4 implements Runnable {
    private final LauncherModel arg$1;
    private final Context arg$2;
    private final ArrayList arg$3;
    private final LauncherModel.Callbacks arg$4;

    private LauncherModel$$Lambda$4(LauncherModel launcherModel, Context context, ArrayList arrayList, LauncherModel.Callbacks callbacks) {
        this.arg$1 = launcherModel;
        this.arg$2 = context;
        this.arg$3 = arrayList;
        this.arg$4 = callbacks;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, Context context, ArrayList arrayList, LauncherModel.Callbacks callbacks) {
        return new LauncherModel$$Lambda$4(launcherModel, context, arrayList, callbacks);
    }

    public void run() {
        // The context is passed first here, while the callbacks are stored last but passed last
        // too; keep the call's order matched to the model method.
        this.arg$1._lambda$addAndBindAddedWorkspaceItems$7(this.arg$2, this.arg$3, this.arg$4);
    }
}
