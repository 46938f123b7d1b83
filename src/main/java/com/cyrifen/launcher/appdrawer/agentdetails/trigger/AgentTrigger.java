/*
 * Single-method callback fired with an agent; DEFAULT is a shared instance that does nothing.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.trigger;

import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;

public interface AgentTrigger {

    AgentTrigger DEFAULT = NoopTrigger.getInstance();

    void trigger(TokenListener agent);
}
