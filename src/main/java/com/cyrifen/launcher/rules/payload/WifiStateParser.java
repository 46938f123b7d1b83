/*
 * Maps a Wi-Fi token to a WIFI_ON or WIFI_OFF payload by looking for the localized on and off
 * words in the token's text, lowercased with the default locale.
 */
package com.cyrifen.launcher.rules.payload;

import android.content.res.Resources;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.services.wifi.WifiService;

import java.util.Locale;

public class WifiStateParser {

    public ActionPayload parseWifiState(Token token) {
        WifiService.WifiState state = WifiService.WifiState.UNKNOWN;
        String text = token.getText().toLowerCase(Locale.getDefault());
        Resources res = LauncherAppState.getResources();
        // On is checked first, so text containing both words gives WIFI_ON.
        if(text.contains(res.getString(R.string.context_factory_state_on))) {
            state = WifiService.WifiState.WIFI_ON;
        } else if(text.contains(res.getString(R.string.context_factory_state_off))) {
            state = WifiService.WifiState.WIFI_OFF;
        }
        // Text matching neither word throws, with the text, locale and token in the message,
        // instead of returning an UNKNOWN payload.
        if(state == WifiService.WifiState.UNKNOWN) {
            throw new IllegalStateException("Recognized wifi state: UNKNOWN "
                    + text + " | Locale default: " + Locale.getDefault()
                    + " | Token: " + token.getText());
        }
        return new WifiStatePayload(state);
    }
}
