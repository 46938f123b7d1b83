/*
 * Forwards a remove-button click to a saved-bridge holder, together with the ItemActionListener
 * captured when the holder was built. The holder resolves the adapter position at click time and
 * passes it to that listener's onItemRemoved.
 */
package com.cyrifen.launcher.services.philipshue.bridgechooser;

import android.view.View;

import com.cyrifen.launcher.services.philipshue.bridgechooser.BridgeAdapter.ItemActionListener;

final class RemoveClickListener implements View.OnClickListener {
    private final SavedBridgeViewHolder holder;
    private final ItemActionListener listener;

    private RemoveClickListener(SavedBridgeViewHolder holder, ItemActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public static View.OnClickListener forItem(SavedBridgeViewHolder holder, ItemActionListener listener) {
        return new RemoveClickListener(holder, listener);
    }

    @Override
    public void onClick(View view) {
        this.holder.onRemoveClicked(this.listener, view);
    }
}
