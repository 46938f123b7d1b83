/*
 * Wraps a SpotifyTrack as a result with view type 0, and gives TrackViewHolder its title and an
 * artist and album line.
 */
package com.cyrifen.launcher.services.spotify.search;

import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

import java.util.Locale;

class TrackItem implements SearchResultItem {

    private final SpotifyTrack track;

    public TrackItem(SpotifyTrack track) {
        this.track = track;
    }

    public SpotifyTrack getTrack() {
        return track;
    }

    public String getTitle() {
        return track.name;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * For artist "A" and album "B" this gives "A · B"; %s writes "null" for a missing field.
     */
    public String getDetails() {
        return String.format(Locale.getDefault(), "%s · %s", track.artist, track.album);
    }
}
