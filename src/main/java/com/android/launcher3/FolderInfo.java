package com.android.launcher3;

import java.util.ArrayList;

/**
 * A folder on the workspace and the items inside it.
 */
public class FolderInfo extends ItemInfo {
    /**
     * Final, so the list itself is never replaced; only its items change.
     */
    public final ArrayList<ItemInfo> contents = new ArrayList<>();
}
