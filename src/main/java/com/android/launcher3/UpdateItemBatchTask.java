/*
 * Carries a batch database update to LauncherModel.updateItemBatch: create() takes two lists, a
 * stack trace and a content resolver, and run() passes all four through in the same order.
 */
package com.android.launcher3;

import android.content.ContentResolver;

import java.util.ArrayList;

final class UpdateItemBatchTask implements Runnable {
    private final ArrayList items;
    private final ArrayList valuesList;
    private final StackTraceElement[] stackTrace;
    private final ContentResolver resolver;

    /**
     * The list references are stored as given, so later changes to either list before run() reach
     * updateItemBatch.
     */
    private UpdateItemBatchTask(ArrayList arrayList, ArrayList secondList, StackTraceElement[] stackTraceElementArr, ContentResolver contentResolver) {
        this.items = arrayList;
        this.valuesList = secondList;
        this.stackTrace = stackTraceElementArr;
        this.resolver = contentResolver;
    }

    public static Runnable create(ArrayList arrayList, ArrayList secondList, StackTraceElement[] stackTraceElementArr, ContentResolver contentResolver) {
        return new UpdateItemBatchTask(arrayList, secondList, stackTraceElementArr, contentResolver);
    }

    public void run() {
        LauncherModel.updateItemBatch(this.items, this.valuesList, this.stackTrace, this.resolver);
    }
}
