/*
 * Delayed task that clears the expanded row in AgentListFragment; the fragment posts it 500 ms
 * later after handing off an agent and on drawer and search events.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

final class ResetSelectionRunnable implements Runnable {
    private final AgentListFragment fragment;

    private ResetSelectionRunnable(AgentListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(AgentListFragment fragment) {
        return new ResetSelectionRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.clearSelection();
    }
}
