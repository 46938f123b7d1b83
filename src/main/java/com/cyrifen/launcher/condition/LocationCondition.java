package com.cyrifen.launcher.condition;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.rules.payload.LocationPayload;
import com.cyrifen.launcher.services.preferences.LatLngPreference;
import com.cyrifen.launcher.services.preferences.PreferenceStore;

import java.util.List;

/**
 * Matches place names by regex and resolves them to the stored home or work location.
 */
public class LocationCondition extends RegexMatcher {

    private final boolean home;

    public LocationCondition(String regex, boolean home) {
        super(regex, 2);
        this.home = home;
    }

    private LatLngPreference place() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        return home ? prefs.homeLocation : prefs.workLocation;
    }

    @Override
    public TokenType getTokenType() {
        // Without a stored location, matches are typed as placeholders, so a
        // MissingLocationTrigger can report them.
        boolean hasAutoPlace = !(place().isDefault());
        return hasAutoPlace ? TokenType.LOCATION : TokenType.PLACEHOLDER_LOCATION;
    }

    @Override
    public List<Token> match(String text) {
        // Read before matching; every LOCATION token receives these same coordinates, whatever
        // place name was written.
        LatLng latLng = place().getValue();
        List<Token> tokens = super.match(text);
        for (Token t : tokens) {
            // Placeholder tokens keep no value, since there are no coordinates to attach.
            if (t.getResolvedType().equals(TokenType.LOCATION)) {
                LocationPayload place = new LocationPayload(t.getText(), latLng.latitude, latLng.longitude);
                t.setValue(new Token.TokenValue(place, TokenType.LOCATION));
            }
        }
        return tokens;
    }
}
