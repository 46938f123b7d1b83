/*
 * Forwards every click on the view it is attached to on to AgentDetailsView.onShareClicked,
 * passing along the clicked view; a factory hides the private constructor and returns the listener
 * as a View.OnClickListener.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.view.View;

final class AgentDetailsClickListener implements View.OnClickListener
{
    private final AgentDetailsView agentDetailsView;

    private AgentDetailsClickListener(AgentDetailsView agentDetailsView)
    {
        this.agentDetailsView = agentDetailsView;
    }

    public static View.OnClickListener create(AgentDetailsView agentDetailsView)
    {
        return new AgentDetailsClickListener(agentDetailsView);
    }

    @Override
    public void onClick(View view)
    {
        agentDetailsView.onShareClicked(view);
    }
}
