/*
 * Sends delete button clicks to the holder's onDeleteClicked, which reports the row position as
 * dismissed through the agent callback.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.view.View;

final class DeleteClickListener
        implements View.OnClickListener {
    private final AgentViewHolder holder;

    private DeleteClickListener(AgentViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(AgentViewHolder holder) {
        return new DeleteClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onDeleteClicked(v);
    }
}
