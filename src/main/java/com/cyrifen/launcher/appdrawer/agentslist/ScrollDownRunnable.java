/*
 * Posted by AgentBinderListener when the last row is expanded; when run, it calls scrollDown, a
 * 500 px smooth vertical scroll, after the row's refresh.
 */
package com.cyrifen.launcher.appdrawer.agentslist;

final class ScrollDownRunnable implements Runnable {
    private final AgentBinderListener listener;

    private ScrollDownRunnable(AgentBinderListener listener) {
        this.listener = listener;
    }

    public static Runnable create(AgentBinderListener listener) {
        return new ScrollDownRunnable(listener);
    }

    @Override
    public void run() {
        listener.scrollDown();
    }
}
