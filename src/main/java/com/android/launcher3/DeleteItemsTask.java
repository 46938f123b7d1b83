/*
 * Packages LauncherModel.deleteItems as a Runnable; the list is stored, not copied, so additions
 * made before run are deleted too.
 */
package com.android.launcher3;

import android.content.ContentResolver;

import java.util.ArrayList;

final class DeleteItemsTask implements Runnable {
    private final ArrayList items;
    private final ContentResolver resolver;

    private DeleteItemsTask(ArrayList arrayList, ContentResolver contentResolver) {
        this.items = arrayList;
        this.resolver = contentResolver;
    }

    public static Runnable create(ArrayList arrayList, ContentResolver contentResolver) {
        return new DeleteItemsTask(arrayList, contentResolver);
    }

    public void run() {
        LauncherModel.deleteItems(this.items, this.resolver);
    }
}
