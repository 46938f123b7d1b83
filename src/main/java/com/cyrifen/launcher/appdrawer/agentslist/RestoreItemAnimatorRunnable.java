/*
 * Posted 50 ms after refreshItem removes the list's item animator; when run, it installs a new
 * DefaultItemAnimator so that later inserts and removals animate again.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

final class RestoreItemAnimatorRunnable implements Runnable {
    private final AgentListFragment fragment;

    private RestoreItemAnimatorRunnable(AgentListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(AgentListFragment fragment) {
        return new RestoreItemAnimatorRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.restoreItemAnimator();
    }
}
