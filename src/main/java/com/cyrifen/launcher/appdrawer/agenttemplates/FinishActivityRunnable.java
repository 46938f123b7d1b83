/*
 * A stateless shared Runnable that, when run, calls the activity's closeDrawer so the action panel
 * service shows agent details.
 */
package com.cyrifen.launcher.appdrawer.agenttemplates;

final class FinishActivityRunnable implements Runnable {
    private final static FinishActivityRunnable INSTANCE = new FinishActivityRunnable();

    private FinishActivityRunnable() {}

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AgentTemplatesDialogActivity.closeDrawer();
    }
}
