/*
 * Token source for message tokens that edits text in SmsMessageDialog. resolve decides whether to
 * prefill the dialog from the token. The entered text becomes a MESSAGE SubstringToken that
 * replaces the old one, and cancel only asks for a refresh. createMessage builds the same token
 * shape for other callers.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.SubstringToken;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.sms.SmsMessageDialog;

public class MessageAction extends TokenSource {

    public MessageAction(AgentContext panel) {
        super(panel);
        SmsMessageDialog.getInstance().setAgentContext(panel);
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.PLACEHOLDER_MESSAGE, TokenType.MESSAGE};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        // Only three cases act. No token opens an empty dialog, a MESSAGE token is edited from its
        // current text, and a placeholder starts empty; any other resolved type does nothing.
        if (token == null) {
            dispatchMessage(null, false, listener);
        } else if (token.getResolvedType() == TokenType.MESSAGE) {
            dispatchMessage(token, true, listener);
        } else if (token.getResolvedType() == TokenType.PLACEHOLDER_MESSAGE) {
            dispatchMessage(token, false, listener);
        }
    }

    private void dispatchMessage(final Token token, boolean useExistingText, final TokenListener listener) {
        // The prefill is the label of the existing SubstringToken, so a MESSAGE token is expected
        // to be one; in every other case the prefill is empty.
        final String existing = token != null && useExistingText ? ((SubstringToken)token).getLabel() : "";
        SmsMessageDialog.getInstance().requestMessage(existing, new SmsMessageDialog.MessageCallback() {
            @Override
            public void onDataChanged() {
                listener.onDataChanged();
            }

            @Override
            public void onDataCleared() {
                listener.onDataCleared();
            }

            @Override
            public void onMessageEntered(String message) {
                // Keeps the raw text plus a quoted one-line copy, built at offset 0. For example,
                // hi, a newline, then there gives "hi there" in double quotes.
                SubstringToken result = new SubstringToken(message, "\"" + message.replaceAll("\n", " ") + "\"", 0, TokenType.MESSAGE);
                listener.onTokenReplaced(result, token, true);
            }

            @Override
            public void onCancelled() {
                listener.notifyChanged();
            }
        });
    }

    public static Token createMessage(String message) {
        return new SubstringToken(message, "\"" + message.replaceAll("\n", " ") + "\"", 0, TokenType.MESSAGE);
    }

    @Override
    public void reset() {
        SmsMessageDialog.getInstance().dismissDialog();
    }
}
