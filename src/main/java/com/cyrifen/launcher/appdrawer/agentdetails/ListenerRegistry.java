/*
 * Abstract sink for the TokenSource handlers that AgentCarouselFactory creates.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

public abstract class ListenerRegistry
{
    public abstract void addHandler(TokenSource tokenSource);
}
