package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.appdrawer.actionpanel.command.Action;

/**
 * Adapts an Action to Runnable so its execute call can be posted or scheduled wherever a
 * Runnable is expected.
 */
final class ActionRunnable implements Runnable
{
    private final Action target;

    private ActionRunnable(Action target)
    {
        this.target = target;
    }

    public static Runnable create(Action target)
    {
        return new ActionRunnable(target);
    }

    @Override
    public void run()
    {
        target.execute();
    }
}
