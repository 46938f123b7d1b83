package com.cyrifen.launcher.services.spotify.model;

import com.cyrifen.launcher.services.spotify.SpotifyModelMapper;

/**
 * The Web API's answer to `search?type=track`: the matching tracks, one page of them.
 */
public class TrackSearchPage {
    public Page<Track> tracks;

    public Page<SpotifyTrack> toPage() {
        // tracks must be present. An answer without it throws here.
        return new Page<>(SpotifyModelMapper.toPlaybackTracks(tracks.items), tracks.next);
    }
}
