/*
 * Playlist reference with a name, id and owner id; its type is always PLAYLIST, and its string
 * form is the JSON that SpotifyPlaylistCodec writes.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.spotify.ItemType;

/**
 * Payload object which stores spotify playlist information such as it's playlist name and id.
 */
public class SpotifyPlaylistPayload implements PlaybackPayload {

    private String name;
    private String id;
    private String ownerId;

    public SpotifyPlaylistPayload(String name, String id, String ownerId) {
        this.name = name;
        this.id = id;
        this.ownerId = ownerId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * The type is fixed for this class and does not depend on the stored fields.
     */
    @Override
    public ItemType getType() {
        return ItemType.PLAYLIST;
    }

    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public String toString() {
        return new SpotifyPlaylistCodec().encodeSpotifyPlaylist(this);
    }
}
