/*
 * Packs every argument of LauncherModel.updateItem (content resolver, URI, content values, item,
 * id and stack trace) into a Runnable so the update can run later, passing them back in the same
 * order.
 */
package com.android.launcher3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class UpdateItemTask implements Runnable {
    private final ContentResolver resolver;
    private final Uri uri;
    private final ContentValues values;
    private final ItemInfo item;
    /**
     * As a primitive long, the id is copied at creation, so updateItem receives that value even if
     * the item's fields change before run().
     */
    private final long itemId;
    private final StackTraceElement[] stackTrace;

    private UpdateItemTask(ContentResolver contentResolver, Uri uri, ContentValues contentValues, ItemInfo itemInfo, long value, StackTraceElement[] stackTraceElementArr) {
        this.resolver = contentResolver;
        this.uri = uri;
        this.values = contentValues;
        this.item = itemInfo;
        this.itemId = value;
        this.stackTrace = stackTraceElementArr;
    }

    public static Runnable create(ContentResolver contentResolver, Uri uri, ContentValues contentValues, ItemInfo itemInfo, long value, StackTraceElement[] stackTraceElementArr) {
        return new UpdateItemTask(contentResolver, uri, contentValues, itemInfo, value, stackTraceElementArr);
    }

    public void run() {
        LauncherModel.updateItem(this.resolver, this.uri, this.values, this.item, this.itemId, this.stackTrace);
    }
}
