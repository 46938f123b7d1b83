/*
 * Routes row actions from the agents list to its fragment and to AgentManager. A row's expanded
 * state is kept in its item's snoozed flag: expanding first clears any other expanded row, then
 * sets the flag, refreshes the row and scrolls to it. While the RecyclerView is mid-layout, expand
 * and collapse are posted as SelectRowRunnable or DeselectRowRunnable, and these re-enter through
 * selectItem and deselectItem.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

import android.content.Intent;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.debugagentview.DebugAgentActivity;
import com.cyrifen.launcher.binderrecyclerview.binders.AgentViewHolder;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentManager;

class AgentBinderListener implements AgentViewHolder.AgentActions {
    final AgentListFragment fragment;

    AgentBinderListener(AgentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onEditRequested(int itemIndex, int pageNumber, int horizontalIndex) {
        // Negative indexes are ignored, such as RecyclerView's -1 for a row that is no longer
        // bound.
        if (itemIndex > -1) {
            Agent agent = fragment.getAgent(itemIndex).getAgent();
            fragment.dispatchAgentAction(agent, itemIndex, pageNumber, horizontalIndex, true);
        }
    }

    @Override public void onItemDismissed(int itemIndex) {
        if (itemIndex > -1) {
            fragment.onAgentSwiped(itemIndex);
        }
    }

    @Override public void onSnoozeChanged(int itemIndex, boolean snoozed) {
        AgentManager.getInstance().updateAgentPaused(fragment.getAgent(itemIndex).getAgent(), snoozed);
    }

    @Override
    public void onRepeatRequested(final int itemIndex) {
        AgentManager.getInstance().activateAgent(fragment.getAgent(itemIndex).getAgent());
    }

    @Override
    public boolean onItemLongClicked(int itemIndex) {
        // The debug screen opens only when this resource flag is true; otherwise false is
        // returned, so the long click is not consumed.
        boolean showAgentDebugView = fragment.getResources().getBoolean(R.bool.show_agent_debug_view);
        boolean handled = false;

        if (showAgentDebugView) {
            long agentId = fragment.getAgent(itemIndex).getAgent().getRowId();
            Intent intent = DebugAgentActivity.createIntent(fragment.getActivity(), agentId);
            fragment.getActivity().startActivity(intent);
            handled = true;
        }

        return handled;
    }

    @Override
    public void onExpandRequested(final int clickedPosition) {
        // Changing adapter items while RecyclerView computes layout raises an exception, so the
        // expand is retried from a posted runnable.
        if (fragment.agentsList.isComputingLayout()) {
            fragment.agentsList.post(SelectRowRunnable.create(this, clickedPosition));
        } else {
            // The row held for undo is no longer in the list, so clearSelection cannot reach its
            // flag; it is reset here directly.
            if (fragment.removedAgent != null && fragment.removedAgent.isSnoozed()) {
                fragment.removedAgent.setSnoozed(false);
            }

            fragment.clearSelection();
            markSelected(clickedPosition);
            scrollToItem(clickedPosition);
        }
    }

    /**
     * Entry point for SelectRowRunnable; it goes through the layout check again.
     */
    final void selectItem(int clickedPosition) {
        onExpandRequested(clickedPosition);
    }

    private void markSelected(int clickedPosition) {
        fragment.getAgent(clickedPosition).setSnoozed(true);
        fragment.refreshItem(clickedPosition);
    }

    private void scrollToItem(int clickedPosition) {
        // The last row gets a posted 500 px downward scroll instead of smoothScrollToPosition, and
        // it runs after the pending refresh. For example, with 6 rows, position 5 takes this
        // branch.
        if (clickedPosition == fragment.agentsList.countItems() - 1) {
            fragment.agentsList.post(ScrollDownRunnable.create(this));
        } else {
            fragment.agentsList.smoothScrollToPosition(clickedPosition);
        }
    }

    final void scrollDown() {
        fragment.agentsList.smoothScrollBy(0, 500);
    }

    @Override
    public void onCollapseRequested(int clickedPosition) {
        if (fragment.agentsList.isComputingLayout()) {
            fragment.agentsList.post(DeselectRowRunnable.create(this, clickedPosition));
        } else {
            fragment.getAgent(clickedPosition).setSnoozed(false);
            fragment.refreshItem(clickedPosition);
        }
    }

    final void deselectItem(int clickedPosition) {
        onCollapseRequested(clickedPosition);
    }
}
