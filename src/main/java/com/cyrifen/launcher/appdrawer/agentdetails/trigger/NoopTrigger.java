/*
 * Singleton do-nothing AgentTrigger behind AgentTrigger.DEFAULT, letting callers keep a non-null
 * trigger instead of checking for null.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.trigger;

import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;

final class NoopTrigger implements AgentTrigger {

    private static final NoopTrigger INSTANCE = new NoopTrigger();

    private NoopTrigger() {
    }

    public static AgentTrigger getInstance() {
        return INSTANCE;
    }

    @Override
    public void trigger(TokenListener agent) {
    }
}
