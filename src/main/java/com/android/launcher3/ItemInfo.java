package com.android.launcher3;

import android.content.ComponentName;

import com.android.launcher3.compat.UserHandleCompat;

/**
 * Something the launcher shows: an app, a folder or a widget, with where it sits.
 */
public class ItemInfo {
    /**
     * Marks an item that has no id or container yet.
     */
    public static final int NO_ID = -1;

    /** Container ids for items that are not in a folder. */
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    public long id = NO_ID;
    public long container = NO_ID;
    public long screenId = -1;
    /**
     * -1 means no cell has been chosen yet.
     */
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    public UserHandleCompat user;

    public ItemInfo() {
        // A new item belongs to the current user unless it is set otherwise.
        user = UserHandleCompat.myUserHandle();
    }

    /**
     * Copies every field. Title and user are shared references, not copies.
     */
    ItemInfo(ItemInfo info) {
        id = info.id;
        container = info.container;
        screenId = info.screenId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        title = info.title;
        user = info.user;
    }

    /**
     * The component this item starts, or null when it starts none.
     */
    public ComponentName getTargetComponent() {
        // Items returning null are skipped when home screen views are removed by component.
        return null;
    }

    /**
     * Lets go of what the item holds once it is no longer bound to a view.
     */
    void unbind() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " container=" + container + " screen="
                + screenId + " cell(" + cellX + "," + cellY + ") title=" + title + ")";
    }
}
