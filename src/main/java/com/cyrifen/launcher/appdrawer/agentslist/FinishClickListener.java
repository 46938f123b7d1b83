/*
 * Click listener for the agents list's go-back button; each click calls
 * AgentListFragment.onGoBackClicked, which finishes the hosting activity.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private final AgentListFragment fragment;

    private FinishClickListener(AgentListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AgentListFragment fragment) {
        return new FinishClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onGoBackClicked(view);
    }
}
