/*
 * Long-click listener for a row view that returns the result of ActionViewHolder.onItemLongClick;
 * that method always returns true, which consumes the long press.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    private final ActionViewHolder holder;

    private ItemLongClickListener(ActionViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnLongClickListener create(ActionViewHolder holder) {
        return new ItemLongClickListener(holder);
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.onItemLongClick(view);
    }
}
