/*
 * A single pager page with a title over a recycler list of command proposals, built by inflating
 * its own layout into itself. Callers fill it in a fixed order: prepare registers the binder,
 * setTitle sets the heading, startLoading empties the list, addProposal appends each command, and
 * refresh redraws the list and scrolls back to its first entry.
 */
package com.cyrifen.launcher.appdrawer.agenttemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrifen.launcher.CondensedFontTextView;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandBinder;
import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandItem;
import com.cyrifen.launcher.binderrecyclerview.BinderRecyclerView;

public class AgentTemplateItemView extends LinearLayout {

    public View rootView;
    private CondensedFontTextView titleView;
    private BinderRecyclerView proposalList;

    public AgentTemplateItemView(Context context) {
        this(context, null, 0);
    }

    public AgentTemplateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgentTemplateItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, the layout's children are added to this view and the returned
        // root is this view itself, so rootView and this find the same children.
        rootView =
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.item_agent_template_custom_view,
                                this,
                                true);

        titleView = (CondensedFontTextView) rootView
                .findViewById(R.id.CondensedFontTextView_title);
        proposalList = (BinderRecyclerView) rootView.findViewById(R.id.BinderRecyclerView_proposalList);

        invalidate();
    }

    public void prepare() {
        setupList();
    }

    private void setupList() {
        proposalList.registerBinder(new CommandBinder());
    }

    public void addProposal(CommandItem command) {
        proposalList.addItem(command);

    }

    public void startLoading() {
        proposalList.clear();
    }

    /**
     * Items added through addProposal appear only after this full-data notify, and scrolling to 0
     * puts a rebound page back at its first proposal.
     */
    public void refresh() {
        proposalList.getAdapter().notifyDataSetChanged();
        proposalList.scrollToPosition(0);
    }

    public void setTitle(int res) {
        titleView.setText(getContext().getResources().getString(res));
    }

}
