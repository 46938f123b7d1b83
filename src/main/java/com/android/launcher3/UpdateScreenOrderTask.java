/*
 * Deferred call to LauncherModel.updateScreenOrder: create() takes a URI, a list of screens and a
 * content resolver, and run() passes them on in that same order.
 */
package com.android.launcher3;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;

final class UpdateScreenOrderTask implements Runnable {
    private final Uri uri;
    /**
     * The list reference is kept as given, so edits made to it before run() take effect.
     */
    private final ArrayList screens;
    private final ContentResolver resolver;

    private UpdateScreenOrderTask(Uri uri, ArrayList arrayList, ContentResolver contentResolver) {
        this.uri = uri;
        this.screens = arrayList;
        this.resolver = contentResolver;
    }

    public static Runnable create(Uri uri, ArrayList arrayList, ContentResolver contentResolver) {
        return new UpdateScreenOrderTask(uri, arrayList, contentResolver);
    }

    public void run() {
        LauncherModel.updateScreenOrder(this.uri, this.screens, this.resolver);
    }
}
