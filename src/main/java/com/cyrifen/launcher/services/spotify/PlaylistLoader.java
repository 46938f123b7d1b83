/*
 * Loads the user's full playlist list page by page into a shared PagedList cache and reports it to
 * a ListCallback. load stores a StatusCallback in the callback field and fetches the first page.
 * Each completion checks whether the cache is fully loaded; if not, it requests the next offset on
 * the IO thread and hands the appended page back on the main thread, repeating until done. A
 * failure on any page ends the chain with onError.
 */
package com.cyrifen.launcher.services.spotify;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.services.spotify.auth.SpotifyAuthenticator;
import com.cyrifen.launcher.services.spotify.model.Page;
import com.cyrifen.launcher.services.spotify.model.PagedList;
import com.cyrifen.launcher.services.spotify.model.Playlist;

import java.util.List;

class PlaylistLoader {

    private SpotifyApiClient api;
    PagedList<Playlist> cache;
    private SpotifyAuthenticator tokenProvider;

    StatusCallback callback;

    PlaylistLoader(SpotifyApiClient api, PagedList<Playlist> cache, SpotifyAuthenticator tokenProvider) {
        this.api = api;
        this.cache = cache;
        this.tokenProvider = tokenProvider;
    }

    void load(ListCallback listCallback) {
        bindCallback(listCallback);
        loadMyPlaylists();
    }

    /**
     * onComplete is the chain's only exit on success. It delivers cache.getItems() once
     * isFullyLoaded() is true; otherwise it triggers another fetch, which calls onComplete again.
     */
    private void bindCallback(ListCallback listCallback) {
        callback = new StatusCallback() {
            @Override
            public void onComplete() {
                if (cache.isFullyLoaded()) {
                    final List<Playlist> playlists = cache.getItems();
                    listCallback.onSuccess(playlists);
                } else {
                    fetchAsync(callback);
                }
            }

            @Override
            public void onError(String message) {
                listCallback.onError(message);
            }
        };
    }

    /**
     * Token and offset are read on the calling thread before the request is posted, so the IO task
     * uses the values captured at that moment.
     */
    void fetchAsync(StatusCallback statusCallback) {
        final String token = tokenProvider.getAccessToken();
        final int offset = cache.getNextOffset();
        LauncherApplication.IO_THREAD.post(() -> requestPage(token, offset, statusCallback));
    }

    final void requestPage(String token, int offset, StatusCallback statusCallback) {
        api.fetchPlaylists(token, offset, new SpotifyApiClient.ResultCallback<Page<Playlist>>() {
            @Override
            public void onSuccess(final Page<Playlist> page) {
                LauncherApplication.MAIN_THREAD.post(() -> deliver(page, statusCallback));
            }

            // Runs on the main thread, so the append and the next onComplete for later pages
            // happen there.
            final void deliver(final Page<Playlist> page, StatusCallback statusCallback) {
                cache.appendPage(page);
                statusCallback.onComplete();
            }

            @Override
            public void onError(final String message) {
                LauncherApplication.MAIN_THREAD.post(() -> statusCallback.onError(message));
            }
        });
    }

    /**
     * The first page, at offset 0, goes through setPage instead of appendPage, so a fresh load
     * starts from that page rather than adding to earlier contents. Unlike later pages, its result
     * is handled directly in the API callback with no thread hop.
     */
    private void loadMyPlaylists() {
        api.fetchPlaylists(tokenProvider.getAccessToken(), 0, new SpotifyApiClient.ResultCallback<Page<Playlist>>() {
            @Override
            public void onSuccess(Page<Playlist> page) {
                cache.setPage(page);
                callback.onComplete();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

        });
    }
}
