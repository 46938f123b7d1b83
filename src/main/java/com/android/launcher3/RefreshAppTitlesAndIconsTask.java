/*
 * Captures a model, an item list and a user handle, and on run() asks that model to refresh app
 * titles and icons for those items and that user; create() is the only way to build it because the
 * constructor is private.
 */
package com.android.launcher3;

import com.android.launcher3.compat.UserHandleCompat;

import java.util.ArrayList;

final class RefreshAppTitlesAndIconsTask implements Runnable {
    private final LauncherModel model;
    private final ArrayList items;
    private final UserHandleCompat user;

    private RefreshAppTitlesAndIconsTask(LauncherModel launcherModel, ArrayList arrayList, UserHandleCompat userHandleCompat) {
        this.model = launcherModel;
        this.items = arrayList;
        this.user = userHandleCompat;
    }

    public static Runnable create(LauncherModel launcherModel, ArrayList arrayList, UserHandleCompat userHandleCompat) {
        return new RefreshAppTitlesAndIconsTask(launcherModel, arrayList, userHandleCompat);
    }

    public void run() {
        this.model.refreshAppTitlesAndIcons(this.items, this.user);
    }
}
