package com.cyrifen.launcher.appdrawer.agentslist;

/**
 * Stateless, so one shared instance is reused for every delayed post after the list closes.
 */
final class ServiceSleepRunnable implements Runnable {
    private static final ServiceSleepRunnable INSTANCE = new ServiceSleepRunnable();

    private ServiceSleepRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        // A static call, so the runnable holds no reference to an activity or view and can run
        // after the list is gone.
        AgentListDialogActivity.wakeAgentServices();
    }
}
