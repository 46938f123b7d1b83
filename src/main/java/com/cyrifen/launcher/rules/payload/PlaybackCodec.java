/*
 * Converts a PlaybackItem to and from a JSON object with playback_name and playback_id string
 * keys. The interface methods decode and encode delegate to the public decodePlayback and
 * encodePlayback, which PlaybackItem.toString also calls.
 */
package com.cyrifen.launcher.rules.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codec that converts PlaybackItem objects to and from JSON, with the same playback_ keys as
 * SpotifyPlaylistCodec.
 */
public class PlaybackCodec implements PayloadCodec<PlaybackItem> {

    @Override
    public PlaybackItem decode(String data) {
        return decodePlayback(data);
    }

    @Override
    public String encode(PlaybackItem payload) {
        return encodePlayback(payload);
    }

    /**
     * Fields that fail to parse stay as empty strings.
     */
    public PlaybackItem decodePlayback(String data) {
        String name = "";
        String id = "";
        try {
            final JSONObject jsonObject = new JSONObject(data);
            // The name is read before the id, so a body holding only playback_name keeps that name
            // and leaves the id as "".
            name = jsonObject.getString("playback_name");
            id = jsonObject.getString("playback_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new PlaybackItem(name, id);
    }

    public String encodePlayback(PlaybackItem payload) {
        String json = null;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("playback_name", payload.getName());
            jsonObject.put("playback_id", payload.getPlaybackId());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when building the object threw.
        return json;
    }
}
