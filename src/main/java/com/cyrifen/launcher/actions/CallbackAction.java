/*
 * Action that is executed with a completion callback and a trigger listener.
 */
package com.cyrifen.launcher.actions;

import com.cyrifen.launcher.trigger.Trigger;

public interface CallbackAction extends Action {
    void execute(Callback2 callback2, Trigger.TriggerListener triggerListener);
}
