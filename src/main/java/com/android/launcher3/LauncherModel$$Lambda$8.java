package com.android.launcher3;

import android.content.ContentResolver;

import java.util.ArrayList;

/**
 * Runnable for a batch item update, carrying two lists, the caller's stack trace and a resolver.
 */
final class LauncherModel$$Lambda$8 implements Runnable {
    private final ArrayList arg$1;
    private final ArrayList arg$2;
    private final StackTraceElement[] arg$3;
    private final ContentResolver arg$4;

    private LauncherModel$$Lambda$8(ArrayList arrayList, ArrayList secondList, StackTraceElement[] stackTraceElementArr, ContentResolver contentResolver) {
        this.arg$1 = arrayList;
        this.arg$2 = secondList;
        this.arg$3 = stackTraceElementArr;
        this.arg$4 = contentResolver;
    }

    public static Runnable lambdaFactory$(ArrayList arrayList, ArrayList secondList, StackTraceElement[] stackTraceElementArr, ContentResolver contentResolver) {
        return new LauncherModel$$Lambda$8(arrayList, secondList, stackTraceElementArr, contentResolver);
    }

    public void run() {
        // The two lists are passed in captured order; the static helper decides how they pair up,
        // so their order at creation must match it.
        LauncherModel._lambda$updateItemsInDatabaseHelper$11(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
