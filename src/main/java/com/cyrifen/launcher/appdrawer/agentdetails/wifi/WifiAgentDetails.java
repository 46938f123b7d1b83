/*
 * Offers two Wi-Fi token types to the token picker and resolves any token by opening the Wi-Fi
 * service's network chooser. The chosen network becomes a new token through TokenFactory, and that
 * token replaces the original; cancelling only tells the listener to refresh.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import android.net.wifi.WifiConfiguration;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.services.wifi.WifiService;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;

/**
 * Supplies Wi-Fi tokens; the constructor hands the agent context to the Wi-Fi service for its
 * chooser.
 */
public class WifiAgentDetails extends TokenSource {
    public WifiAgentDetails(AgentContext agentContext) {
        super(agentContext);
        WifiService.getInstance().setAgentContext(agentContext);
    }

    @Override
    public TokenType[] getTokens() {
        // Both the network placeholder and the Wi-Fi state token are listed, and resolve handles
        // them the same way because it never checks the token type.
        return new TokenType[] {TokenType.PLACEHOLDER_WIFI_NETWORK, TokenType.WIFI_STATE};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        WifiService.getInstance().chooseNetwork(new WifiService.NetworkSelectionCallback() {
            @Override public void onNetworkSelected(WifiConfiguration network) {
                listener.onTokenReplaced(TokenFactory.fromWifi(network), token, true);
            }

            @Override public void onCancelled() {
                // Nothing is replaced on cancel, so the token stays as it was.
                listener.notifyChanged();
            }
        });
    }

    @Override
    public void reset() {
    }
}
