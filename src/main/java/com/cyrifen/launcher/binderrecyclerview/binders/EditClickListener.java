/*
 * Sends edit button clicks to the holder's onEditClicked, which reports the row position and the
 * button's on-screen center to the agent callback.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.view.View;

final class EditClickListener
        implements View.OnClickListener {
    private final AgentViewHolder holder;

    private EditClickListener(AgentViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(AgentViewHolder holder) {
        return new EditClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onEditClicked(v);
    }
}
