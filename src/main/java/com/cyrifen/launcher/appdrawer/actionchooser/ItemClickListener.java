/*
 * Click listener for a whole row view; it forwards to ActionViewHolder.onItemClick, which calls
 * onActionClick on the bound item's listener.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final ActionViewHolder holder;

    private ItemClickListener(ActionViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(ActionViewHolder holder) {
        return new ItemClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
