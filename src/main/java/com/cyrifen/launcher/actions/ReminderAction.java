/*
 * Base for a reminder action that carries a message payload read from the queue at construction. A
 * missing message does not throw, unlike the Bluetooth device actions. Instead the action is then
 * incomplete, and getVerifications returns exactly one reminder error saying the message was not
 * found.
 */
package com.cyrifen.launcher.actions;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.MessagePayload;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder;

import java.util.Collections;
import java.util.List;

public abstract class ReminderAction implements Action {
    /**
     * Token type given by the factory; it is only echoed in requestStates and never used to read a
     * payload.
     */
    private final TokenType type;
    private final MessagePayload message;

    public ReminderAction(TokenType type, PayloadQueue store) {
        this.type = type;
        // May be null when no MESSAGE entry is queued, and isComplete and getVerifications both
        // key off that null.
        message = (MessagePayload) store.next(TokenType.MESSAGE);
    }

    protected MessagePayload getMessage() {
        return message;
    }

    @Override
    public boolean isComplete() {
        return message != null;
    }

    @Override
    public List<VerificationError> getVerifications() {
        // Returns zero or one error, the same case that makes isComplete false.
        return (message == null ? Collections.singletonList(new VerificationError(
                R.string.verification_error_reminder_title,
                R.string.verification_error_message_not_found, VerificationErrorBinder.ErrorCategory.ACTION
        )) : Collections.<VerificationError>emptyList());
    }

    @Override
    public void requestStates(PayloadQueue store) {
        // Requests the reminder's own token type plus the MESSAGE entry the constructor reads.
        store.ensureTypes(type, TokenType.MESSAGE);
    }

    @Override
    public String toString() {
        return "Action: <i>Reminder</i>, " +
                "Ready: <b>" + this.isComplete() + "</b>" +
                "\n-> Message: " + (message != null && message.getMessage() != null ? message.getMessage() : "not found");
    }
}
