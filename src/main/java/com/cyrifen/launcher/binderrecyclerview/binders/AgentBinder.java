/*
 * Supplies agent rows to BinderAdapter: it registers AgentItem as its model class, inflates the
 * agent row layout, and gives every holder it creates the same callback. wrap builds the AgentItem
 * whose snoozed flag AgentViewHolder uses to expand the row.
 */
package com.cyrifen.launcher.binderrecyclerview.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.task.Agent;

public class AgentBinder
        extends Binder {
    private final AgentViewHolder.AgentActions listener;

    public AgentBinder(AgentViewHolder.AgentActions listener) {
        super(AgentItem.class);

        this.listener = listener;
    }

    @Override
    public BinderViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent);
    }

    public AgentViewHolder inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View contentView = inflater.inflate(R.layout.list_item_agent, parent, false);
        return new AgentViewHolder(contentView, listener);
    }

    /**
     * Wraps with the snoozed flag off, so the row is bound collapsed.
     */
    public static java.lang.Object wrap(Agent agent) {
        return wrap(agent, false);
    }

    public static AgentItem wrap(Agent agent, boolean snoozed) {
        return new AgentItem(agent, snoozed);
    }

    public static class AgentItem {
        private final Agent agent;
        /**
         * Read by AgentViewHolder.bind to choose expanded or collapsed layout and the status line
         * limit; settable so callers can change it before a refresh.
         */
        private boolean snoozed = false;

        public AgentItem(Agent agent, boolean snoozed) {
            this.agent = agent;
            this.snoozed = snoozed;
        }

        public Agent getAgent() {
            return agent;
        }

        public boolean isSnoozed() {
            return snoozed;
        }

        public void setSnoozed(boolean snoozed) {
            this.snoozed = snoozed;
        }
    }
}
