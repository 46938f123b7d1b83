/*
 * Per-holder click handler that keeps one ContainerViewHolder and the ItemClickListener given to
 * it, and on each tap hands both back to the holder, which reports its current adapter position to
 * the listener.
 */
package com.cyrifen.launcher.settings;

import android.view.View;

final class ViewHolderClickListener implements View.OnClickListener {
    private final ContainerBinder.ContainerViewHolder holder;
    private final ItemClickListener listener;

    private ViewHolderClickListener(ContainerBinder.ContainerViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public static View.OnClickListener create(ContainerBinder.ContainerViewHolder holder, ItemClickListener listener) {
        return new ViewHolderClickListener(holder, listener);
    }

    @Override
    public void onClick(View v) {
        holder.onItemClicked(listener, v);
    }
}
