package com.android.launcher3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Runnable that updates one item row, carrying the resolver, URI, values, item, a long value and
 * the stack trace of the caller.
 */
final class LauncherModel$$Lambda$7 implements Runnable {
    private final ContentResolver arg$1;
    private final Uri arg$2;
    private final ContentValues arg$3;
    private final ItemInfo arg$4;
    private final long arg$5;
    private final StackTraceElement[] arg$6;

    private LauncherModel$$Lambda$7(ContentResolver contentResolver, Uri uri, ContentValues contentValues, ItemInfo itemInfo, long value, StackTraceElement[] stackTraceElementArr) {
        this.arg$1 = contentResolver;
        this.arg$2 = uri;
        this.arg$3 = contentValues;
        this.arg$4 = itemInfo;
        this.arg$5 = value;
        this.arg$6 = stackTraceElementArr;
    }

    public static Runnable lambdaFactory$(ContentResolver contentResolver, Uri uri, ContentValues contentValues, ItemInfo itemInfo, long value, StackTraceElement[] stackTraceElementArr) {
        return new LauncherModel$$Lambda$7(contentResolver, uri, contentValues, itemInfo, value, stackTraceElementArr);
    }

    public void run() {
        // The values and the trace are passed as captured; a trace taken when the task is made
        // ties any later failure back to the code that asked for the update.
        LauncherModel._lambda$updateItemInDatabaseHelper$10(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6);
    }
}
