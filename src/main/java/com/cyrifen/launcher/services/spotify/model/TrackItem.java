package com.cyrifen.launcher.services.spotify.model;

/**
 * One item of a playlist's tracks in the Web API (`users/{u}/playlists/{id}/tracks`): the track it
 * holds.
 */
public class TrackItem {
    /**
     * The API nests the track inside each item, so read item.track, not the item.
     */
    public Track track;
}
