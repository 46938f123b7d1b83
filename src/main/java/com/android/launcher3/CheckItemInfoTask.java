/*
 * Defers one call to LauncherModel.checkItemInfo as a Runnable, holding the item id, item and
 * stack trace given to create until run passes them on unchanged.
 */
package com.android.launcher3;

final class CheckItemInfoTask implements Runnable {
    private final long itemId;
    private final ItemInfo item;
    private final StackTraceElement[] stackTrace;

    private CheckItemInfoTask(long value, ItemInfo itemInfo, StackTraceElement[] stackTraceElementArr) {
        this.itemId = value;
        this.item = itemInfo;
        this.stackTrace = stackTraceElementArr;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static Runnable create(long value, ItemInfo itemInfo, StackTraceElement[] stackTraceElementArr) {
        return new CheckItemInfoTask(value, itemInfo, stackTraceElementArr);
    }

    public void run() {
        LauncherModel.checkItemInfo(this.itemId, this.item, this.stackTrace);
    }
}
