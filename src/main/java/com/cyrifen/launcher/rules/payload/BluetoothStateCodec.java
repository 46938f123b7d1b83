/*
 * Converts BluetoothStatePayload to and from a JSON object with mac_address, state and profile
 * string fields, storing the enums by their names.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.bluetooth.BluetoothService;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothStateCodec implements PayloadCodec<BluetoothStatePayload> {

    @Override
    public BluetoothStatePayload decode(String data) {
        return decodeBluetoothState(data);
    }

    @Override
    public String encode(BluetoothStatePayload payload) {
        return encodeBluetoothState(payload);
    }

    /**
     * Starts from an empty address, UNKNOWN state and ALL profile. Fields are read in order, so a
     * parse failure keeps the defaults for the failing field and every field after it, while
     * earlier fields keep their parsed values. An enum name not in the enum throws
     * IllegalArgumentException, which is not caught here.
     */
    public BluetoothStatePayload decodeBluetoothState(String data) {
        String macAddress = "";
        BluetoothService.ConnectionState state = BluetoothService.ConnectionState.UNKNOWN;
        BluetoothService.Profile profile = BluetoothService.Profile.ALL;
        try {
            final JSONObject jsonObject = new JSONObject(data);
            macAddress = jsonObject.getString("mac_address");
            state = BluetoothService.ConnectionState.valueOf(jsonObject.getString("state"));
            profile = BluetoothService.Profile.valueOf(jsonObject.getString("profile"));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return new BluetoothStatePayload(state, profile, macAddress);
    }

    /**
     * Returns null if building the JSON object fails.
     */
    public String encodeBluetoothState(BluetoothStatePayload payload) {
        String json = null;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("mac_address", payload.macAddress);
            jsonObject.put("state", payload.state.toString());
            jsonObject.put("profile", payload.profile.toString());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
