package com.android.launcher3;

import android.content.ContentResolver;
import android.content.ContentValues;

/**
 * Runnable that inserts an item into the database, carrying the resolver, the values, the item and
 * the caller's stack trace.
 */
final class LauncherModel$$Lambda$9 implements Runnable {
    private final ContentResolver arg$1;
    private final ContentValues arg$2;
    private final ItemInfo arg$3;
    private final StackTraceElement[] arg$4;

    private LauncherModel$$Lambda$9(ContentResolver contentResolver, ContentValues contentValues, ItemInfo itemInfo, StackTraceElement[] stackTraceElementArr) {
        this.arg$1 = contentResolver;
        this.arg$2 = contentValues;
        this.arg$3 = itemInfo;
        this.arg$4 = stackTraceElementArr;
    }

    public static Runnable lambdaFactory$(ContentResolver contentResolver, ContentValues contentValues, ItemInfo itemInfo, StackTraceElement[] stackTraceElementArr) {
        return new LauncherModel$$Lambda$9(contentResolver, contentValues, itemInfo, stackTraceElementArr);
    }

    public void run() {
        // The values are held by reference, so changes to them before this runs end up in the
        // insert.
        LauncherModel._lambda$addItemToDatabase$12(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
