package com.android.launcher3;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Deferred rewrite of the workspace screen order at the captured URI, using the captured list and
 * resolver.
 */
final class LauncherModel$$Lambda$12 implements Runnable {
    private final Uri arg$1;
    private final ArrayList arg$2;
    private final ContentResolver arg$3;

    private LauncherModel$$Lambda$12(Uri uri, ArrayList arrayList, ContentResolver contentResolver) {
        this.arg$1 = uri;
        this.arg$2 = arrayList;
        this.arg$3 = contentResolver;
    }

    public static Runnable lambdaFactory$(Uri uri, ArrayList arrayList, ContentResolver contentResolver) {
        return new LauncherModel$$Lambda$12(uri, arrayList, contentResolver);
    }

    public void run() {
        // Argument order must match the static helper's parameters: URI, then list, then resolver.
        LauncherModel._lambda$updateWorkspaceScreenOrder$15(this.arg$1, this.arg$2, this.arg$3);
    }
}
