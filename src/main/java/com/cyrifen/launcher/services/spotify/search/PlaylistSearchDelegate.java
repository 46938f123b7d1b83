/*
 * Searches playlists through SpotifyManager for the search UI and wraps each hit in a
 * PlaylistItem. Input is not required and load-more is off, so results come from one filter call
 * per query. The no-input texts depend on whether SpotifyManager reports any playlists.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.content.res.Resources;
import android.os.Parcelable;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.model.Playlist;

import java.util.List;

public class PlaylistSearchDelegate implements SearchDelegate {

    private Resources resources;

    public PlaylistSearchDelegate(Resources resources) {
        this.resources = resources;
    }

    @Override
    public List<? extends Parcelable> search(CharSequence query, boolean isMore) {
        return SpotifyManager.getInstance().filterPlaylists(query);
    }

    @Override
    public SearchResultItem createItem(Parcelable item) {
        // The cast assumes every Parcelable handed in came from this delegate's search, so each
        // one is a Playlist.
        return new PlaylistItem(resources, ((Playlist) item));
    }

    @Override
    public EmptyViewConfig getNoResultsConfig() {
        return new EmptyViewConfig.Builder()
                .setTitle(R.string.empty_view_title_text_spotify_playlists_no_results)
                .setSubtitle(R.string.empty_view_subtitle_text_spotify_playlists_no_results)
                .build();
    }

    @Override
    public EmptyViewConfig getNoInputConfig() {
        // With no playlists, title and subtitle both use the predownload_empty string, so the
        // empty view shows the same text twice.
        return new EmptyViewConfig.Builder()
                .setTitle(getNoInputTitleRes())
                .setSubtitle(getNoInputSubtitleRes())
                .build();
    }

    private int getNoInputSubtitleRes() {
        return SpotifyManager.getInstance().hasPlaylists() ?
                R.string.empty_view_subtitle_text_spotify_playlists_no_input :
                R.string.spotify_playlists_predownload_empty;
    }

    private int getNoInputTitleRes() {
        return SpotifyManager.getInstance().hasPlaylists() ?
                R.string.empty_view_title_text_spotify_playlists_no_input :
                R.string.spotify_playlists_predownload_empty;
    }

    /**
     * Always false, so the search can run on an empty query.
     */
    @Override
    public boolean isInputRequired() {
        return false;
    }

    /**
     * Always false, so playlist results never need the load-more row.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }
}
