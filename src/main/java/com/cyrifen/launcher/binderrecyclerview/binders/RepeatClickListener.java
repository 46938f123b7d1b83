/*
 * Sends repeat button clicks to the holder's onRepeatClicked, which reports the row position to
 * the agent callback's repeat request.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.view.View;

final class RepeatClickListener
        implements View.OnClickListener {
    private final AgentViewHolder holder;

    private RepeatClickListener(AgentViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(AgentViewHolder holder) {
        return new RepeatClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onRepeatClicked(v);
    }
}
