package com.android.launcher3;

import android.content.ContentResolver;

import java.util.ArrayList;

/**
 * Deferred database delete for a captured list of items, run through the captured resolver when
 * this task executes.
 */
final class LauncherModel$$Lambda$11 implements Runnable {
    private final ArrayList arg$1;
    private final ContentResolver arg$2;

    private LauncherModel$$Lambda$11(ArrayList arrayList, ContentResolver contentResolver) {
        this.arg$1 = arrayList;
        this.arg$2 = contentResolver;
    }

    public static Runnable lambdaFactory$(ArrayList arrayList, ContentResolver contentResolver) {
        return new LauncherModel$$Lambda$11(arrayList, contentResolver);
    }

    public void run() {
        // The list is held by reference, so changes made to it before this runs are seen by the
        // delete.
        LauncherModel._lambda$deleteItemsFromDatabase$14(this.arg$1, this.arg$2);
    }
}
