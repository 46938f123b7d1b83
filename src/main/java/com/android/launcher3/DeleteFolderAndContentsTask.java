/*
 * Packages a call to LauncherModel.deleteFolderAndContents with the resolver and folder given to
 * create, so the deletion can be handed off as a Runnable and done when run is called.
 */
package com.android.launcher3;

import android.content.ContentResolver;

final class DeleteFolderAndContentsTask implements Runnable {
    private final ContentResolver resolver;
    private final FolderInfo folder;

    private DeleteFolderAndContentsTask(ContentResolver contentResolver, FolderInfo folderInfo) {
        this.resolver = contentResolver;
        this.folder = folderInfo;
    }

    public static Runnable create(ContentResolver contentResolver, FolderInfo folderInfo) {
        return new DeleteFolderAndContentsTask(contentResolver, folderInfo);
    }

    public void run() {
        LauncherModel.deleteFolderAndContents(this.resolver, this.folder);
    }
}
