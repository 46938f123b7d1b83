/*
 * Converts Web API model objects into the app's playback track and playlist types, copying fields
 * one to one.
 */
package com.cyrifen.launcher.services.spotify;

import com.cyrifen.launcher.services.spotify.model.ApiPlaylist;
import com.cyrifen.launcher.services.spotify.model.Playlist;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;
import com.cyrifen.launcher.services.spotify.model.Track;

import java.util.ArrayList;
import java.util.List;

public class SpotifyModelMapper {

    public static SpotifyTrack toPlaybackTrack(String libraryName, Track track) {
        // Only the first artist is used, so the track must list at least one; a track by A and B
        // gets artist A.
        String artist = track.artists.get(0).name;
        return new SpotifyTrack(track.id, track.name, track.album.name, artist, libraryName);
    }

    public static ArrayList<Playlist> toPlaylistItems(List<ApiPlaylist> libraries) {
        ArrayList<Playlist> result = new ArrayList<>(libraries.size());
        for (ApiPlaylist p : libraries) {
            result.add(new Playlist(p.name, p.id, p.uri, getFirstImageUrl(p), p.owner.id, p.tracks.total, p.tracks.href));
        }

        return result;
    }

    public static ArrayList<SpotifyTrack> toPlaybackTracks(List<Track> tracks) {
        ArrayList<SpotifyTrack> result = new ArrayList<>(tracks.size());
        for (Track t : tracks) {
            // Tracks converted in bulk get an empty library name.
            result.add(toPlaybackTrack("", t));
        }

        return result;
    }

    private static String getFirstImageUrl(ApiPlaylist playlist) {
        // Returns null when the playlist has no images, otherwise the first image's URL.
        return playlist.images.isEmpty() ? null : playlist.images.get(0).url;
    }
}
