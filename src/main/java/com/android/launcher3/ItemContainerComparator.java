/*
 * Stateless Comparator that orders ItemInfo objects by delegating to
 * LoaderTask.compareByContainer. create always returns the one shared instance, and an element
 * that is not an ItemInfo throws ClassCastException.
 */
package com.android.launcher3;

import java.util.Comparator;

final class ItemContainerComparator implements Comparator {
    private static final ItemContainerComparator instance = new ItemContainerComparator();

    private ItemContainerComparator() {
    }

    public static Comparator create() {
        return instance;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return LauncherModel.LoaderTask.compareByContainer((ItemInfo) obj, (ItemInfo) obj2);
    }
}
