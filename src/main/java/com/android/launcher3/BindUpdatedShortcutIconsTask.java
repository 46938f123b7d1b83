/*
 * Defers LauncherModel.bindUpdatedShortcutIcons with its callbacks, the updated items and a user
 * handle, so the bind can be posted as a Runnable.
 */
package com.android.launcher3;

import com.android.launcher3.compat.UserHandleCompat;

import java.util.ArrayList;

final class BindUpdatedShortcutIconsTask implements Runnable {
    private final LauncherModel model;
    private final LauncherModel.Callbacks callbacks;
    private final ArrayList updatedItems;
    /**
     * Passed to bindUpdatedShortcutIcons as the last argument exactly as given; the task never
     * reads it itself, and the item list is likewise held by reference.
     */
    private final UserHandleCompat user;

    private BindUpdatedShortcutIconsTask(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList, UserHandleCompat userHandleCompat) {
        this.model = launcherModel;
        this.callbacks = callbacks;
        this.updatedItems = arrayList;
        this.user = userHandleCompat;
    }

    public static Runnable create(LauncherModel launcherModel, LauncherModel.Callbacks callbacks, ArrayList arrayList, UserHandleCompat userHandleCompat) {
        return new BindUpdatedShortcutIconsTask(launcherModel, callbacks, arrayList, userHandleCompat);
    }

    public void run() {
        this.model.bindUpdatedShortcutIcons(this.callbacks, this.updatedItems, this.user);
    }
}
