package com.android.launcher3;

import android.view.View;

/**
 * Where a drag starts: it says which targets take its items and hears how the drop ended.
 */
public interface DragSource {

    boolean supportsFlingToDelete();

    /** Whether its items can be dropped on an app info target. */
    boolean supportsAppInfoDropTarget();

    /** Whether its items can be dropped on the remove target. */
    boolean supportsDeleteDropTarget();

    /** How much larger than home screen icons its icons are drawn. */
    float getIntrinsicIconScaleFactor();

    /**
     * DragController reports the end of every drag, a cancel included, through onDropCompleted
     * rather than this.
     */
    void onFlingToDeleteCompleted();

    /**
     * The drag ended: target is where it was dropped (null for nowhere) and success whether that
     * target took the item.
     */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean fling);
}
