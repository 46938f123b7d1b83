/*
 * Wraps a Playlist as a search result with view type 1, and gives the name, image URL and a
 * localized track-count line for PlaylistViewHolder.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.content.res.Resources;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.spotify.model.Playlist;

import java.util.Locale;

public class PlaylistItem implements SearchResultItem {

    private Playlist playlist;
    private Resources resources;

    public PlaylistItem(Resources resources, Playlist playlist) {
        this.resources = resources;
        this.playlist = playlist;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public Playlist getPlaylist() {
        return this.playlist;
    }

    public String getName() {
        return this.playlist.name;
    }

    public String getDetails() {
        // The plural form is chosen by trackCount, so with trackCount 3 the result is "3 "
        // followed by the label the songs plural resource gives for a quantity of 3.
        String trackLabel = resources.getQuantityString(R.plurals.songs, playlist.trackCount);
        return String.format(Locale.getDefault(), "%d %s", playlist.trackCount, trackLabel);
    }

    public String getImageUrl() {
        return this.playlist.imageUrl;
    }
}
