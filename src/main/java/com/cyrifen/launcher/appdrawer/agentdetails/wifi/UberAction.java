/*
 * Token source for ride product tokens. resolve starts UberManager's ride flow, replaces the token
 * with one built from the chosen product, and asks for a refresh if the flow is cancelled; reset
 * does nothing.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.services.uber.UberProduct;

public class UberAction extends TokenSource {


    public UberAction(AgentContext panel) {
        super(panel);
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.PLACEHOLDER_UBER_PRODUCT, TokenType.UBER_PRODUCT};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        UberManager.getInstance().startRideFlow(new UberManager.ProductChooserListener() {
            @Override
            public void onProductChosen(UberProduct product) {
                Token result = TokenFactory.fromUber(product);
                // Passes replaceText true, like most sources here and unlike WeatherAction.
                listener.onTokenReplaced(result, token, true);
            }

            @Override
            public void onCancelled() {
                listener.notifyChanged();
            }
        });
    }

    /**
     * No dialog or callback is kept on this object, so there is nothing to clear.
     */
    @Override
    public void reset() {

    }
}
