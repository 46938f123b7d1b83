/*
 * Receives what a user does in the results: a track or playlist click, or a request to load more.
 * Whoever answers loadMore must call onLoadComplete, or the more row stays in its loading state.
 */
package com.cyrifen.launcher.services.spotify.search;

import com.cyrifen.launcher.services.spotify.model.Playlist;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

public interface SearchResultsListener {
    void loadMore(MoreItemViewHolder.LoadMoreListener loadMoreListener);

    void onPlaylistClick(Playlist playlist);

    void onTrackClick(SpotifyTrack spotifyTrack);

    /**
     * Ignores every event; its loadMore never calls back, so a more row served by it stays in
     * loading.
     */
    class NoOpListener implements SearchResultsListener {
        public void onTrackClick(SpotifyTrack track) {
        }

        public void onPlaylistClick(Playlist playlist) {
        }

        public void loadMore(MoreItemViewHolder.LoadMoreListener loadListener) {
        }
    }
}
