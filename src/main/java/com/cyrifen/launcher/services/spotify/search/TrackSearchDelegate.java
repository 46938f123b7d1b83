/*
 * Searches tracks through SpotifyManager and wraps each hit in a TrackItem. Load-more is always
 * on, and isMore is passed straight to searchTracks, which decides whether a call returns further
 * results. Input is required only while SpotifyManager reports no tracks.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.os.Parcelable;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

import java.util.List;

public class TrackSearchDelegate implements SearchDelegate {

    @Override
    public List<? extends Parcelable> search(CharSequence query, boolean isMore) {
        // isMore goes to searchTracks unchanged; this delegate keeps no paging state of its own.
        return SpotifyManager.getInstance().searchTracks(query, isMore);
    }

    @Override
    public SearchResultItem createItem(Parcelable item) {
        // The cast assumes each Parcelable came from searchTracks, so each one is a SpotifyTrack.
        return new TrackItem((SpotifyTrack) item);
    }

    @Override
    public EmptyViewConfig getNoResultsConfig() {
        return new EmptyViewConfig.Builder()
                .setTitle(R.string.empty_view_title_text_spotify_search_no_results)
                .setSubtitle(R.string.empty_view_subtitle_text_spotify_search_no_results)
                .build();
    }

    @Override
    public EmptyViewConfig getNoInputConfig() {
        return new EmptyViewConfig.Builder()
                .setTitle(R.string.empty_view_title_text_spotify_search_no_input)
                .setSubtitle(R.string.empty_view_subtitle_text_spotify_search_no_input)
                .build();
    }

    @Override
    public boolean isInputRequired() {
        // Inverts hasTracks: with no tracks the search needs a query, and once tracks exist an
        // empty query is allowed.
        return !SpotifyManager.getInstance().hasTracks();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Always true, so track results can ask for more through the more row.
        return true;
    }
}
