/*
 * Converts WifiStatePayload to and from a JSON object with state and ssid fields.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.wifi.WifiService;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiStateCodec implements PayloadCodec<WifiStatePayload> {

    @Override
    public WifiStatePayload decode(String data) {
        return decodeWifiState(data);
    }

    @Override
    public String encode(WifiStatePayload payload) {
        return encodeWifiState(payload);
    }

    /**
     * Defaults to UNKNOWN and an empty SSID. state is read first, so a missing state leaves both
     * at their defaults, while a missing ssid keeps the parsed state. An unknown state name throws
     * IllegalArgumentException, which is not caught here.
     */
    public WifiStatePayload decodeWifiState(String data) {
        WifiService.WifiState state = WifiService.WifiState.UNKNOWN;
        String ssid = "";
        try {
            final JSONObject jsonObject = new JSONObject(data);
            state = WifiService.WifiState.valueOf(jsonObject.getString("state"));
            ssid = jsonObject.getString("ssid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new WifiStatePayload(state, ssid);
    }

    /**
     * Returns null if building the JSON fails.
     */
    public String encodeWifiState(WifiStatePayload payload) {
        String json = null;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", payload.state);
            jsonObject.put("ssid", payload.ssid);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
