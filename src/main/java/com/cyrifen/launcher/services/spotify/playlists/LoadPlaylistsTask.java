/*
 * Runnable that makes the playlists activity fetch the user's playlists; loadPlaylists posts it to
 * the IO thread so the fetch stays off the main thread.
 */
package com.cyrifen.launcher.services.spotify.playlists;

final class LoadPlaylistsTask implements Runnable {
    private final SpotifyPlaylistsDialogActivity activity;

    private LoadPlaylistsTask(SpotifyPlaylistsDialogActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SpotifyPlaylistsDialogActivity activity) {
        return new LoadPlaylistsTask(activity);
    }

    @Override
    public void run() {
        activity.fetchUserPlaylists();
    }
}
