/*
 * Contract shared by every action, combining the inherited API, warning and verification
 * interfaces with hooks for a task callback, a trigger listener and declaring which payload types
 * the action needs.
 */
package com.cyrifen.launcher.actions;

import com.cyrifen.launcher.task.ApiProvider;
import com.cyrifen.launcher.task.Task.TaskCallback;
import com.cyrifen.launcher.task.VerificationDetails;
import com.cyrifen.launcher.task.WarningState;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.Trigger;

public interface Action extends ApiProvider, WarningState, VerificationDetails {
    void accept(TaskCallback callback);
    /**
     * Implementations call ensureTypes on the queue with the token types they consume or stand
     * for.
     */
    void requestStates(PayloadQueue queue);
    void accept(Trigger.TriggerListener triggerListener);
}
