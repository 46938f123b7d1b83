/*
 * Holds an item list and, when run, passes it to the static LauncherModel.unbindItems, so the
 * unbinding can be posted for later.
 */
package com.android.launcher3;

import java.util.ArrayList;

final class UnbindItemsTask implements Runnable {
    private final ArrayList items;

    private UnbindItemsTask(ArrayList arrayList) {
        this.items = arrayList;
    }

    public static Runnable create(ArrayList arrayList) {
        return new UnbindItemsTask(arrayList);
    }

    public void run() {
        LauncherModel.unbindItems(this.items);
    }
}
