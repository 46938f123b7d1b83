/*
 * Converts SpotifyPlaylistPayload to and from a JSON object with playback_name, playback_id and
 * playback_owner_id fields.
 */
package com.cyrifen.launcher.rules.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotifyPlaylistCodec implements PayloadCodec<SpotifyPlaylistPayload> {

    @Override
    public SpotifyPlaylistPayload decode(String data) {
        return decodeSpotifyPlaylist(data);
    }

    @Override
    public String encode(SpotifyPlaylistPayload payload) {
        return encodeSpotifyPlaylist(payload);
    }

    /**
     * Fields default to empty and are read in the order name, id, owner; a failure keeps the
     * values read before it and the defaults for the rest. The payload constructor takes name, id,
     * owner in that order, not the declaration order of the locals.
     */
    public SpotifyPlaylistPayload decodeSpotifyPlaylist(String data) {
        String name = "";
        String ownerId = "";
        String id = "";
        try {
            final JSONObject jsonObject = new JSONObject(data);
            name = jsonObject.getString("playback_name");
            id = jsonObject.getString("playback_id");
            ownerId = jsonObject.getString("playback_owner_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new SpotifyPlaylistPayload(name, id, ownerId);
    }

    /**
     * Returns null if building the JSON fails.
     */
    public String encodeSpotifyPlaylist(SpotifyPlaylistPayload payload) {
        String json = null;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("playback_name", payload.getName());
            jsonObject.put("playback_id", payload.getId());
            jsonObject.put("playback_owner_id", payload.getOwnerId());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
