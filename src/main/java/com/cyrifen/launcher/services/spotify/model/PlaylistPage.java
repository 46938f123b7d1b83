package com.cyrifen.launcher.services.spotify.model;

import com.cyrifen.launcher.services.spotify.SpotifyModelMapper;

import java.util.List;

/**
 * The Web API's answer to `me/playlists`: one page of the user's playlists, with the link to the
 * next page (null on the last).
 */
public class PlaylistPage {
    public List<ApiPlaylist> items;
    public String next;

    public Page<Playlist> toPage() {
        // next passes through unchanged, so a null next still marks the last page.
        return new Page<>(SpotifyModelMapper.toPlaylistItems(items), next);
    }
}
