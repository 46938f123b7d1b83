package com.android.launcher3;

import android.content.ContentResolver;

/**
 * Deferred delete of a folder and its contents through the captured resolver.
 */
final class LauncherModel$$Lambda$13 implements Runnable {
    private final ContentResolver arg$1;
    private final FolderInfo arg$2;

    private LauncherModel$$Lambda$13(ContentResolver contentResolver, FolderInfo folderInfo) {
        this.arg$1 = contentResolver;
        this.arg$2 = folderInfo;
    }

    public static Runnable lambdaFactory$(ContentResolver contentResolver, FolderInfo folderInfo) {
        return new LauncherModel$$Lambda$13(contentResolver, folderInfo);
    }

    public void run() {
        // Static call; the folder is passed as captured and is not read or changed here.
        LauncherModel._lambda$deleteFolderAndContentsFromDatabase$16(this.arg$1, this.arg$2);
    }
}
