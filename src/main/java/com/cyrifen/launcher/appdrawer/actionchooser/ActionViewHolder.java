/*
 * Base row holder that keeps the bound ActionItem and forwards the row view's clicks and long
 * clicks to that item's listener. bind must run before any click.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class ActionViewHolder extends RecyclerView.ViewHolder {

    private ActionItem action;

    public ActionViewHolder(View view) {
        super(view);

        view.setOnClickListener(ItemClickListener.create(this));
        view.setOnLongClickListener(ItemLongClickListener.create(this));
    }

    final void onItemClick(View view) {
        action.listener.onActionClick(action);
    }

    boolean onItemLongClick(View view) {
        action.listener.onActionLongClick(action);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public void bind(ActionItem action) {
        this.action = action;
    }
}
