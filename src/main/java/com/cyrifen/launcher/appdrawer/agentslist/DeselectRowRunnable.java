/*
 * Deferred collapse: holds a row position and, when run, calls AgentBinderListener.deselectItem,
 * which collapses the row or posts itself again if the list is still computing layout.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

final class DeselectRowRunnable implements Runnable {
    private final AgentBinderListener listener;
    private final int position;

    private DeselectRowRunnable(AgentBinderListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public static Runnable create(AgentBinderListener listener, int position) {
        return new DeselectRowRunnable(listener, position);
    }

    @Override
    public void run() {
        listener.deselectItem(position);
    }
}
