/*
 * Shared stateless task that, when run, has ActionPanelService show agent details through
 * AgentListDialogActivity.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

final class ServiceWakeRunnable implements Runnable {
    private static final ServiceWakeRunnable INSTANCE = new ServiceWakeRunnable();

    private ServiceWakeRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AgentListDialogActivity.wakeAgentService();
    }
}
