/*
 * Forwards an agent trigger to the UberManager singleton's showAgentDetails, handing over the
 * caller's TokenListener unchanged.
 */
package com.cyrifen.launcher.services.uber;

import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.trigger.AgentTrigger;

public class AgentDetailsListener implements AgentTrigger {
    @Override
    public void trigger(TokenListener tokenListener) {
        UberManager.getInstance().showAgentDetails(tokenListener);
    }
}
