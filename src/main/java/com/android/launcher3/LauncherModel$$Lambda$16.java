package com.android.launcher3;

import com.android.launcher3.model.WidgetsModel;

/**
 * Runnable that binds a widgets model to the captured callbacks once it runs.
 */
final class LauncherModel$$Lambda$16 implements Runnable {
    private final LauncherModel arg$1;
    private final LauncherModel.Callbacks arg$2;
    private final WidgetsModel arg$3;

    private LauncherModel$$Lambda$16(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, WidgetsModel widgetsModel) {
        this.arg$1 = launcherModel;
        this.arg$2 = callbacks;
        this.arg$3 = widgetsModel;
    }

    public static Runnable lambdaFactory$(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, WidgetsModel widgetsModel) {
        return new LauncherModel$$Lambda$16(launcherModel, callbacks, widgetsModel);
    }

    public void run() {
        // Whether the callbacks are still current when this runs is left to the model method; this
        // task only forwards both values.
        this.arg$1._lambda$bindWidgetsModel$19(this.arg$2, this.arg$3);
    }
}
