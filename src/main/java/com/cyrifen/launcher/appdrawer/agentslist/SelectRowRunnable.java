/*
 * Deferred expand: keeps the clicked position and, when run, calls AgentBinderListener.selectItem,
 * which expands the row or reposts itself if the list is still in layout.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

final class SelectRowRunnable implements Runnable {
    private final AgentBinderListener listener;
    private final int position;

    private SelectRowRunnable(AgentBinderListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public static Runnable create(AgentBinderListener listener, int position) {
        return new SelectRowRunnable(listener, position);
    }

    @Override
    public void run() {
        listener.selectItem(position);
    }
}
