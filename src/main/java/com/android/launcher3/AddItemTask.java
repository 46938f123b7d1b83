/*
 * Defers the static LauncherModel.addItem call with its resolver, values, item and a stack trace,
 * so the write can be posted and run later.
 */
package com.android.launcher3;

import android.content.ContentResolver;
import android.content.ContentValues;

final class AddItemTask implements Runnable {
    private final ContentResolver resolver;
    private final ContentValues values;
    private final ItemInfo item;
    /**
     * Passed through unchanged to addItem; the task itself never reads it.
     */
    private final StackTraceElement[] stackTrace;

    private AddItemTask(ContentResolver contentResolver, ContentValues contentValues, ItemInfo itemInfo, StackTraceElement[] stackTraceElementArr) {
        this.resolver = contentResolver;
        this.values = contentValues;
        this.item = itemInfo;
        this.stackTrace = stackTraceElementArr;
    }

    /**
     * The constructor is private, so this factory is the only way in, and callers hold the task
     * only as a Runnable.
     */
    public static Runnable create(ContentResolver contentResolver, ContentValues contentValues, ItemInfo itemInfo, StackTraceElement[] stackTraceElementArr) {
        return new AddItemTask(contentResolver, contentValues, itemInfo, stackTraceElementArr);
    }

    public void run() {
        LauncherModel.addItem(this.resolver, this.values, this.item, this.stackTrace);
    }
}
