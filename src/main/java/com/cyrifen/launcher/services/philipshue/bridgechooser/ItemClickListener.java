/*
 * Forwards a row click to its holder, which reads the adapter position only at click time, so a
 * recycled holder reports its current row.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final BridgeItemViewHolder holder;

    private ItemClickListener(BridgeItemViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener forHolder(BridgeItemViewHolder holder) {
        return new ItemClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        this.holder.onItemClick(view);
    }
}
