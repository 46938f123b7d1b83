package com.cyrifen.launcher.rules.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codec that converts TimePayload objects to and from JSON.
 */
public class TimestampCodec implements PayloadCodec<TimePayload> {

    @Override
    public TimePayload decode(String data) {
        return fromJson(data);
    }

    @Override
    public String encode(TimePayload payload) {
        return toJson(payload);
    }

    /**
     * A body that fails to parse gives null, so the token is read without a value.
     */
    public TimePayload fromJson(String data) {
        try {
            // A missing time_millis or one that is not a number also gives null.
            return new TimePayload(new JSONObject(data).getLong("time_millis"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toJson(TimePayload payload) {
        // Stays null when encoding fails, so callers must accept null.
        String json = null;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("time_millis", payload.getTimeMillis());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
