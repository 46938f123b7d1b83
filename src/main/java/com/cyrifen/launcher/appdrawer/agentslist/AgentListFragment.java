/*
 * Shows the user's agents in a BinderRecyclerView and keeps the list in step with AgentManager
 * through a listener registered only while resumed. A swiped row is removed from the list at once
 * but held in removedAgent. AgentManager deletes it only when the snackbar is dismissed without
 * undo, when another row is swiped, or when the fragment resumes. Row selection lives in each
 * item's snoozed flag and is driven by AgentBinderListener. EventBus events from the app drawer
 * reset the selection or redraw the list.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrifen.launcher.CondensedFontTextView;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.UiEvents;
import com.cyrifen.launcher.appdrawer.AppDrawerFragmentCallbacks;
import com.cyrifen.launcher.appdrawer.appgrid.EmptyView;
import com.cyrifen.launcher.appdrawer.appgrid.Spacing;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;
import com.cyrifen.launcher.binderrecyclerview.binders.AgentBinder;
import com.cyrifen.launcher.binderrecyclerview.binders.AgentViewHolder;
import com.cyrifen.launcher.binderrecyclerview.binders.HeaderBinder;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentManager;

import java.util.List;

public class AgentListFragment extends Fragment {
    /**
     * Shared by every AgentBinder row; it calls back into this fragment's package-private methods.
     */
    final AgentViewHolder.AgentActions binderListener = new AgentBinderListener(this);
    BinderRecyclerView agentsList;
    private EmptyView emptyView;
    private CondensedFontTextView headerText;
    private View listContainer;
    private View divider;
    private CondensedFontTextView goBackButton;
    private Snackbar undoSnackbar;
    /**
     * The row swiped away and awaiting undo or deletion, or null; at most one is pending at a
     * time.
     */
    AgentBinder.AgentItem removedAgent;
    /**
     * The adapter position the pending row had when swiped, which is where undo reinserts it.
     */
    private int removedPosition;
    /**
     * Registered in onResume and removed in onPause, so no list updates arrive while the fragment
     * is paused.
     */
    final AgentManager.AgentListener repoListener = new AgentManager.AgentListener() {

        @Override public void onAgentAdded(Agent agent) {
            // Skips agents whose row id is already shown, so a repeated add does not duplicate the
            // row.
            for (int i = 0; i < agentsList.countItems(); i++) {
                if (getAgent(i).getAgent().getRowId() == agent.getRowId()) {
                    return;
                }
            }

            prependAgent(agent);
        }

        private void prependAgent(Agent agent) {
            agentsList.insertItem(0, AgentBinder.wrap(agent));
            agentsList.getAdapter().notifyItemInserted(0);
            agentsList.smoothScrollToPosition(0);
        }

        @Override public void onAgentRemoved(Agent agent) {
            replaceAgentRow(agent);
        }

        // Replaces the matching row in place with the new agent data, keeping its snoozed flag.
        private void replaceAgentRow(Agent agent) {
            // If no row has this row id, nothing changes.
            for (int i = 0; i < agentsList.countItems(); i++) {
                AgentBinder.AgentItem existingAgent = getAgent(i);
                if (existingAgent.getAgent().getRowId() == agent.getRowId()) {
                    boolean isSnoozed = existingAgent.isSnoozed();
                    agentsList.removeItem(existingAgent);
                    AgentBinder.AgentItem agentItem = AgentBinder.wrap(agent, isSnoozed);
                    agentsList.insertItem(i, agentItem);
                    agentsList.getAdapter().notifyItemChanged(i);
                    agentsList.smoothScrollToPosition(i);
                    return;
                }
            }
        }

        @Override public void onAgentsLoaded(List<Agent> agents) {
            // When the counts match, rows are compared in order and refreshed one by one, and the
            // first unequal pair switches to a full reload. For example, showing A,B,C and
            // receiving A,X,C refreshes row 0 and then reloads at row 1. Differing counts always
            // reload.
            int numItems = agentsList.countItems();
            if (numItems == agents.size()) {
                for (int i = 0; i < numItems; i++) {
                    if (!getAgent(i).getAgent().equals(agents.get(i))) {
                        reloadAgents(agents);
                        return;
                    }

                    agentsList.getAdapter().notifyItemChanged(i);
                }
            } else {
                reloadAgents(agents);
            }
        }

        private void reloadAgents(List<Agent> agents) {
            // The old items are discarded together with the snoozed flags they carried.
            agentsList.clear();
            for (Agent agent : agents) {
                agentsList.addItem(AgentBinder.wrap(agent));
            }
            // The pending swiped agent is not yet deleted in AgentManager, so it can still be in
            // the loaded data; the list is asked to drop it so it stays hidden.
            if (removedAgent != null) {
                agentsList.removeItem(removedAgent);
            }

            if (!isEmpty()) {
                agentsList.getAdapter().notifyDataSetChanged();
            }

        }
    };

    public static AgentListFragment newInstance() {
        return new AgentListFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agents_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        initViews(view);

        // Swiping a row removes it through onAgentSwiped; SwipeToDeleteCallback keeps header rows
        // from being swiped.
        new ItemTouchHelper(new SwipeToDeleteCallback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                onAgentSwiped(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(agentsList);

        headerText = (CondensedFontTextView) view.findViewById(R.id.CondensedFontTextView_agents_header);
        headerText.setTextColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(5));
        listContainer = view.findViewById(R.id.cl_agent_list);
        divider = view.findViewById(R.id.View_divider);
        goBackButton = (CondensedFontTextView) view.findViewById(R.id.TextView_goBackButton);
        goBackButton.setOnClickListener(FinishClickListener.create(this));

        applyTheme();
    }

    /**
     * Reached from FinishClickListener on the go-back button; it closes the hosting activity.
     */
    final void onGoBackClicked(View view) {
        finishActivity();
    }

    private void finishActivity() {
        getActivity().finish();
    }

    private void initViews(View view) {
        agentsList = (BinderRecyclerView) view.findViewById(R.id.BinderRecyclerView_agents_list);
        emptyView = createEmptyView(view);
        LinearLayout container = findContainer(view);

        agentsList.setEmptyView(emptyView);
        agentsList.setContainerView(container);

        agentsList.registerBinder(new HeaderBinder());
        agentsList.registerBinder(new AgentBinder(binderListener));
    }

    /**
     * goBackButton, listContainer and divider are used without null checks, so this must run only
     * after onViewCreated has looked them up. Colours come by index from the AppDrawer colour
     * group.
     */
    public void applyTheme() {
        ColorItemGroup colorItemGroup = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);

        if (emptyView != null) {
            emptyView.applyColors();
        }

        if (agentsList != null) {
            agentsList.refresh();
        }

        if (headerText != null) {
            headerText.setTextColor(colorItemGroup.getColorAt(5));
        }

        goBackButton.setTextColor(colorItemGroup.getColorAt(9));
        listContainer.setBackgroundColor(colorItemGroup.getColorAt(0));
        divider.setBackgroundColor(colorItemGroup.getColorAt(10));
    }

    /**
     * Schedules a selection reset on the list 500 ms later and hands ActionPanelService a
     * CarouselItem built from the agent and the indexes, then finishes the activity.
     */
    void dispatchAgentAction(Agent agent, int pageNumber, int horizontalIndex, int verticalIndex, boolean showPaned) {
        scheduleSelectionReset();
        AppDrawerFragmentCallbacks.CarouselItem item = new AppDrawerFragmentCallbacks.CarouselItem(agent, pageNumber, horizontalIndex, verticalIndex, showPaned);
        ActionPanelService.getInstance().setListener(item);
        getActivity().finish();
    }

    private void scheduleSelectionReset() {
        agentsList.postDelayed(ResetSelectionRunnable.create(this), 500);
    }

    private EmptyView createEmptyView(View view) {
        EmptyView emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        emptyView.setViewModel(buildEmptyViewModel());
        return emptyView;
    }

    private LinearLayout findContainer(View view) {
        return (LinearLayout) view.findViewById(R.id.LinearLayout_agents_container);
    }

    /**
     * Builds the empty state's model from the agents image and the empty-view title and subtitle
     * strings, placed in Spacing's top, bottom and left slots.
     */
    private Spacing buildEmptyViewModel() {
        return new Spacing.Builder()
                .setTop(R.drawable.empty_state_agents)
                .setBottom(R.string.empty_view_title_text_agents)
                .setLeft(R.string.empty_view_subtitle_text_agents)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus delivers the onEvent methods below only while registered, which is from here
        // until onPause.
        de.greenrobot.event.EventBus.getDefault().register(this);

        // A swipe still pending from before the pause is committed to AgentManager and then
        // cleared, so the snackbar's onDismissed callback finds nothing left to delete.
        if (removedAgent != null) {
            AgentManager.getInstance().removeAgent(removedAgent.getAgent());
            this.removedAgent = null;
        }

        AgentManager.getInstance().addListener(repoListener);
        // Collapses any row left expanded from before.
        clearSelection();
    }

    @Override
    public void onPause() {
        AgentManager.getInstance().removeListener(repoListener);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onPause();
    }

    void showUndoSnackbar() {
        // The snackbar is built once and reused until onDismissed clears it, so a second swipe
        // while it is showing re-shows the same one.
        if (undoSnackbar == null) {
            undoSnackbar = createUndoSnackbar();
        }

        undoSnackbar.show();
    }

    private Snackbar createUndoSnackbar() {
        return Snackbar.make(agentsList, R.string.agents_list_agent_removed, Snackbar.LENGTH_LONG)
                .setActionTextColor(android.support.v4.content.ContextCompat.getColor(agentsList.getContext(), R.color.application_accent))
                .setAction(R.string.agents_list_undo_remove, UndoRemoveClickListener.create(this))
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Every dismissal other than tapping Undo deletes the pending agent, for
                        // example a timeout, a swipe or a replacement; after Undo, removedAgent is
                        // already null. Both fields are then cleared, so the next swipe builds a
                        // fresh snackbar.
                        if (event != DISMISS_EVENT_ACTION && removedAgent != null) {
                            AgentManager.getInstance().removeAgent(removedAgent.getAgent());
                        }

                        AgentListFragment.this.undoSnackbar = null;
                        AgentListFragment.this.removedAgent = null;
                    }
                });
    }

    final void onUndoClicked(View view) {
        undoRemove();
    }

    private void undoRemove() {
        if (removedAgent != null) {
            AnalyticsService.getInstance().trackAgentRestored();
            // Reinserts the same item object at its old position and clears its snoozed flag.
            agentsList.insertItem(removedPosition, removedAgent);
            removedAgent.setSnoozed(false);
            agentsList.getAdapter().notifyItemInserted(removedPosition);

            // If the restored row is now the last one, the row above it is refreshed too. For
            // example, with 4 rows after reinsertion and removedPosition 3, row 2 is redrawn.
            boolean removedLastRow = agentsList.countItems() - 1 == removedPosition;

            if (removedLastRow && agentsList.countItems() > 1) {
                agentsList.getAdapter().notifyItemChanged(removedPosition - 1);
            }

            agentsList.smoothScrollToPosition(removedPosition);
            removedAgent = null;
        }
    }

    AgentBinder.AgentItem getAgent(int index) {
        return (AgentBinder.AgentItem) agentsList.getItem(index);
    }

    /**
     * Handles a swipe from ItemTouchHelper or from AgentBinderListener. Only one row can wait for
     * undo, so any earlier pending row is deleted first; the new row is then held in removedAgent
     * and the snackbar offers undo.
     */
    void onAgentSwiped(int position) {
        this.removedPosition = position;

        if (removedAgent != null) {
            AgentManager.getInstance().removeAgent(removedAgent.getAgent());
        }

        removedAgent = (AgentBinder.AgentItem) agentsList.removeItemAt(removedPosition);
        agentsList.getAdapter().notifyItemRemoved(position);
        // Redraws whichever row is now last. For example, with 5 rows, swiping any one of them
        // leaves 4, and row 3 is redrawn.
        if (!isEmpty()) {
            int lastItemIndex = agentsList.countItems() - 1;
            agentsList.getAdapter().notifyItemChanged(lastItemIndex);
        }

        showUndoSnackbar();
    }

    boolean isEmpty() {
        return agentsList.countItems() == 0;
    }

    /**
     * Stops after the first snoozed row, so at most one row is reset. This holds because
     * AgentBinderListener clears the selection before marking a new row.
     */
    void clearSelection() {
        for (int i = 0; i < agentsList.countItems(); i++) {
            AgentBinder.AgentItem agent = getAgent(i);
            if (agent.isSnoozed()) {
                agent.setSnoozed(false);
                refreshItem(i);
                break;
            }
        }
    }

    /**
     * With the item animator removed, the change redraws without the default animation;
     * RestoreItemAnimatorRunnable installs a new DefaultItemAnimator 50 ms later.
     */
    void refreshItem(int i) {
        agentsList.setItemAnimator(null);
        agentsList.getAdapter().notifyItemChanged(i);
        agentsList.postDelayed(RestoreItemAnimatorRunnable.create(this), 50);
    }

    final void restoreItemAnimator() {
        agentsList.setItemAnimator(new DefaultItemAnimator());
    }

    public void onEvent(UiEvents.AppListEvents.AppListOpenedEvent event) {
        agentsList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Opening search or closing the drawer schedules the same delayed selection reset as leaving
     * for an agent.
     */
    public void onEvent(UiEvents.AppSearchEvents.AppSearchOpenedEvent event) {
        scheduleSelectionReset();
    }

    public void onEvent(UiEvents.AppDrawerEvents.AppDrawerClosedEvent event) {
        scheduleSelectionReset();
    }

    /**
     * Opening the drawer jumps to the top without animation.
     */
    public void onEvent(UiEvents.AppDrawerEvents.AppDrawerOpenedEvent event) {
        agentsList.scrollToPosition(0);
    }

}
