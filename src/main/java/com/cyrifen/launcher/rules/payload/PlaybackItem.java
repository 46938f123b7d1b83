package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.spotify.ItemType;

/**
 * Payload of a single Spotify track: its name and the id it is played by.
 */
public class PlaybackItem implements PlaybackPayload {

    private final String name;
    private final String playbackId;

    public PlaybackItem(String name, String playbackId) {
        this.name = name;
        this.playbackId = playbackId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPlaybackId() {
        return playbackId;
    }

    @Override
    public ItemType getType() {
        // Always TRACK, whatever the id holds.
        return ItemType.TRACK;
    }

    /**
     * toString produces the same JSON as PlaybackCodec.
     */
    @Override
    public String toString() {
        // JSON rather than a display name, and null when encoding fails.
        return new PlaybackCodec().encodePlayback(this);
    }
}
