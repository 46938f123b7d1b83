/*
 * Posted by ImmediateTrigger.onStart. Its run marks the captured trigger fulfilled through the
 * package-private fire method.
 */
package com.cyrifen.launcher.trigger;

final class ImmediateTriggerRunnable implements Runnable {
    private final ImmediateTrigger trigger;

    private ImmediateTriggerRunnable(ImmediateTrigger trigger) {
        this.trigger = trigger;
    }

    public static Runnable create(ImmediateTrigger trigger) {
        return new ImmediateTriggerRunnable(trigger);
    }

    @Override
    public void run() {
        trigger.fire();
    }
}
