package com.cyrifen.launcher.appdrawer.agentdetails;

/**
 * Adapts an ActionTarget to Runnable so its execute call can be posted or scheduled wherever a
 * Runnable is expected.
 */
final class ActionRunnable implements Runnable
{
    private final ActionTarget target;

    private ActionRunnable(ActionTarget target)
    {
        this.target = target;
    }

    public static Runnable create(ActionTarget target)
    {
        return new ActionRunnable(target);
    }

    @Override
    public void run()
    {
        target.execute();
    }
}
