/*
 * Swipe-only ItemTouchHelper callback for the agents list: rows swipe left or right, dragging is
 * off, and subclasses supply onSwiped.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.cyrifen.launcher.binderrecyclerview.binders.HeaderBinder;

public abstract class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    public SwipeToDeleteCallback() {
        // Passes zero drag directions and allows swipes both ways.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Header rows report no swipe directions, so ItemTouchHelper never starts a swipe on them.
        return viewHolder instanceof HeaderBinder.HeaderViewHolder ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
}
