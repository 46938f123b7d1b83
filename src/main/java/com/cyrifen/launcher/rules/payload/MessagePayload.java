/*
 * Wraps a message token and exposes its label as the message text; the constructor casts, so a
 * token that is not a SubstringToken throws ClassCastException.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.condition.SubstringToken;
import com.cyrifen.launcher.condition.Token;

public class MessagePayload implements ActionPayload {

    private SubstringToken message;

    public MessagePayload(Token token) {
        this.message = (SubstringToken) token;
    }

    @Override
    public String toString() {
        return "Message{" + message.getLabel() + "}";
    }

    public String getMessage() {
        return message.getLabel();
    }
}
