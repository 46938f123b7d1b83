/*
 * Converts LocationPayload to and from a JSON object with name, latitude and longitude fields.
 */
package com.cyrifen.launcher.rules.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCodec implements PayloadCodec<LocationPayload> {

    @Override
    public LocationPayload decode(String data) {
        return decodeLocation(data);
    }

    @Override
    public String encode(LocationPayload payload) {
        return encodeLocation(payload);
    }

    /**
     * Defaults are an empty name and 0 for both coordinates. Fields are read in the order name,
     * longitude, latitude, so on a parse failure the failing field and every field after it keep
     * their defaults. For example, a missing longitude leaves both coordinates at 0 but keeps the
     * name.
     */
    public LocationPayload decodeLocation(String data) {
        String name = "";
        double longitude = 0;
        double latitude = 0;
        try {
            final JSONObject jsonObject = new JSONObject(data);
            name = jsonObject.getString("name");
            longitude = jsonObject.getDouble("longitude");
            latitude = jsonObject.getDouble("latitude");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new LocationPayload(name, latitude, longitude);
    }

    /**
     * Returns null if building the JSON fails.
     */
    public String encodeLocation(LocationPayload location) {
        String json = null;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", location.getName());
            jsonObject.put("latitude", location.getLatitude());
            jsonObject.put("longitude", location.getLongitude());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
