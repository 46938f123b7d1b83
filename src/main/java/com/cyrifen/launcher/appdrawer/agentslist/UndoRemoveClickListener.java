/*
 * Action listener for the undo snackbar; a click calls AgentListFragment.onUndoClicked, which puts
 * the swiped row back at its old position.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

import android.view.View;

final class UndoRemoveClickListener implements View.OnClickListener {
    private final AgentListFragment fragment;

    private UndoRemoveClickListener(AgentListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AgentListFragment fragment) {
        return new UndoRemoveClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onUndoClicked(view);
    }
}
