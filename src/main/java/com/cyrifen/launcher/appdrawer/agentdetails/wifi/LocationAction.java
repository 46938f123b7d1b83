/*
 * Token source for location tokens that resolves through the LocationAgent singleton, which the
 * constructor points at the panel. resolve passes the bounds taken from the current token,
 * together with a listener. That listener turns a picked place, home or work into a location
 * token, asks for a refresh when nothing is chosen, and forwards data events. reset clears the
 * agent's callback.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.location.LocationAgent;
import com.cyrifen.launcher.services.location.LocationPickerListener;

public class LocationAction extends TokenSource {

    public LocationAction(AgentContext panel) {
        super(panel);
        LocationAgent.getInstance().setAgentContext(panel);
    }

    @Override
    public int getPriority() {
        return super.getPriority();
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.LOCATION, TokenType.PLACEHOLDER_LOCATION};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        LocationPickerListener pickerListener = new LocationPickerListener() {
            @Override
            public void onDataChanged() {
                listener.onDataChanged();
            }

            @Override
            public void onDataCleared() {
                listener.onDataCleared();
            }

            @Override
            public void onPlaceSelected(com.google.android.gms.location.places.Place place) {
                // A searched place replaces the token with replaceText true, whereas home and work
                // below pass false.
                final Token result = TokenFactory.fromPlace(0, place);
                listener.onTokenReplaced(result, token, true);
            }

            @Override
            public void onHomeChosen(LatLng address, String addressText) {
                // Built at offset 0 from the address text alone; the LatLng is not used.
                final Token result = TokenFactory.fromLocation(0, addressText);
                listener.onTokenReplaced(result, token, false);
            }

            @Override
            public void onWorkChosen(LatLng address, String addressText) {
                // Same handling as home.
                final Token result = TokenFactory.fromLocation(0, addressText);
                listener.onTokenReplaced(result, token, false);
            }

            @Override
            public void onNoSelection() {
                listener.notifyChanged();
            }
        };
        // Bounds come from the token being resolved and go along with the request.
        LocationAgent.getInstance().requestLocation(TokenFactory.getBounds(token), pickerListener);
    }

    @Override
    public void reset() {
        LocationAgent.getInstance().clearCallback();
    }
}
