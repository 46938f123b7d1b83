/*
 * Converts PhoneNumberPayload to and from a JSON object with contact_name and phone_number fields.
 */
package com.cyrifen.launcher.rules.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codec that convert objects to-and-from JSON.
 */

public class PhoneNumberCodec implements PayloadCodec<PhoneNumberPayload> {

    @Override
    public PhoneNumberPayload decode(String data) {
        return decodePhoneNumber(data);
    }

    @Override
    public String encode(PhoneNumberPayload payload) {
        return encodePhoneNumber(payload);
    }

    /**
     * Both fields default to empty. contact_name is read first, so if it is missing the number
     * stays empty too, while a missing phone_number keeps the parsed name. Unparseable input
     * yields a payload with both fields empty rather than null.
     */
    public PhoneNumberPayload decodePhoneNumber(String data) {
        String contactName = "";
        String phoneNumber = "";
        try {
            final JSONObject jsonObject = new JSONObject(data);
            contactName = jsonObject.getString("contact_name");
            phoneNumber = jsonObject.getString("phone_number");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new PhoneNumberPayload(contactName, phoneNumber);
    }

    /**
     * Returns null if building the JSON fails.
     */
    public String encodePhoneNumber(PhoneNumberPayload payload) {
        String json = null;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("contact_name", payload.getContactName());
            jsonObject.put("phone_number", payload.getPhoneNumber());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
