/*
 * Sends snooze button clicks to the holder's onSnoozeClicked, which flips the snooze icon and
 * reports the new state to the agent callback.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.view.View;

final class SnoozeClickListener
        implements View.OnClickListener {
    private final AgentViewHolder holder;

    private SnoozeClickListener(AgentViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(AgentViewHolder holder) {
        return new SnoozeClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onSnoozeClicked(v);
    }
}
