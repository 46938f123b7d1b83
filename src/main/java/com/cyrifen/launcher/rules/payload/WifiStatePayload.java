/*
 * Immutable Wi-Fi state with an optional SSID; the one-argument constructor, which WifiStateParser
 * uses, sets the SSID to an empty string.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.wifi.WifiService;

public class WifiStatePayload implements ActionPayload {

    public final String ssid;
    public final WifiService.WifiState state;

    public WifiStatePayload(WifiService.WifiState state) {
        this(state, "");
    }

    public WifiStatePayload(WifiService.WifiState state, String ssid) {
        this.state = state;
        this.ssid = ssid;
    }
}
