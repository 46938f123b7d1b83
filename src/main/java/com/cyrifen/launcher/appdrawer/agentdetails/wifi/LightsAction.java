/*
 * Token source for light on/off and color-loop tokens and their placeholders. resolve opens a
 * HueActionChooser with a wrapping TokenListener. The wrapper forwards replacements, cursor moves,
 * refreshes and data events unchanged to the real listener, and turns a removal into a plain text
 * token when it can. reset does nothing.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsPresenter;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.philipshue.HueActionChooser;

public class LightsAction extends TokenSource {

    public LightsAction(AgentContext panel) {
        super(panel);
    }

    @Override
    public TokenType[] getTokens() {
        // The color placeholder is LightsColorAction's: its picker puts the color in place.
        return new TokenType[]{TokenType.TURN_LIGHTS_ON, TokenType.TURN_LIGHTS_OFF,
                TokenType.TURN_COLORLOOP_ON, TokenType.TURN_COLORLOOP_OFF,
                TokenType.PLACEHOLDER_LIGHTS_ON, TokenType.PLACEHOLDER_LIGHTS_OFF,
                TokenType.PLACEHOLDER_LIGHTS_LOOP_ON, TokenType.PLACEHOLDER_LIGHTS_LOOP_OFF};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        // A new chooser is made for each resolve, and the wrapper captures the token being
        // resolved so a removal can rebuild it at the same place.
        new HueActionChooser()
                .chooseAction(new TokenListener() {
                    @Override
                    public void onTokenReplaced(Token result, Token oldToken, boolean replaceText) {
                        // Passes on the chooser's own oldToken rather than the token captured from
                        // resolve.
                        listener.onTokenReplaced(result, oldToken, replaceText);
                    }

                    @Override
                    public void onCursorMoved(int position) {
                        listener.onCursorMoved(position);
                    }

                    @Override
                    public void onTokenRemoved(int position) {
                        // The token is turned back into plain text only when there is one and the
                        // listener is the presenter, since the text has to come from its editor.
                        if (token != null && listener instanceof AgentDetailsPresenter) {
                            AgentDetailsPresenter presenter = (AgentDetailsPresenter) listener;
                            // Reads the text of the command string the chooser gave.
                            String newText = presenter.getActionsPanel().getStringResource(position);
                            // The text token starts at the old token's start. For example, a token
                            // starting at offset 12 is swapped for text beginning at 12, with
                            // replaceText true.
                            Token result = TokenFactory.fromText(token.getStart(), newText);
                            listener.onTokenReplaced(result, token, true);
                        } else {
                            // Without a token or a presenter, the position is passed on as a
                            // cursor move.
                            listener.onCursorMoved(position);
                        }
                    }

                    @Override
                    public void notifyChanged() {
                        listener.notifyChanged();
                    }

                    @Override
                    public void onDataChanged() {
                        listener.onDataChanged();
                    }

                    @Override
                    public void onDataCleared() {
                        listener.onDataCleared();
                    }
                });
    }

    /**
     * Nothing from a resolve is stored on this object, so there is nothing to undo.
     */
    @Override
    public void reset() {

    }
}
