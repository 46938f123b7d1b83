/*
 * Callbacks for leaving, staying or cancelling, some followed by a Runnable.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

public interface AgentContext {
    void onLeave();

    void onLeaveThen(Runnable runnable);

    void onStay();

    void onStayThen(Runnable runnable);

    void onCancelThen(Runnable runnable);
}
