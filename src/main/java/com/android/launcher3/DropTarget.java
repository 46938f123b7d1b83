package com.android.launcher3;

import android.view.View;

/**
 * A view items can be dropped on.
 */
public interface DropTarget {

    /**
     * One drag: what is dragged, from where, and where the finger is (window coordinates).
     */
    class DragObject {
        /**
         * Window coordinates of the finger; Hotseat turns them into a cell with windowPointToCell.
         */
        public int x;
        public int y;
        /** The drag ended, by a drop or a cancel. */
        public boolean dragComplete;
        /** The floating image of the dragged item. */
        public View dragView;
        public Object dragInfo;
        public DragSource dragSource;
        public boolean cancelled;
        /** Whether the floating image fades out after the drop instead of going at once. */
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    /** Whether the target takes drops now. */
    boolean isDropEnabled();

    /** Whether the target takes this item here. */
    boolean acceptDrop(DragObject d);

    /**
     * Hotseat casts dragInfo to AppInfo here without a check, so it relies on getting only drops
     * its acceptDrop took.
     */
    void onDrop(DragObject d);
}
