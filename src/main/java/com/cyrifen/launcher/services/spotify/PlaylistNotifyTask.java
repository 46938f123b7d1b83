/*
 * When run, asks the captured SpotifyManager to fetch the user's playlists with authentication and
 * report them to the captured listener, letting that fetch be queued as a Runnable.
 */
package com.cyrifen.launcher.services.spotify;

final class PlaylistNotifyTask implements Runnable {

    private final SpotifyManager owner;
    private final TrackListener2 listener;

    private PlaylistNotifyTask(SpotifyManager owner, TrackListener2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static Runnable create(SpotifyManager manager, TrackListener2 listener) {
        return new PlaylistNotifyTask(manager, listener);
    }

    @Override
    public void run() {
        owner.fetchPlaylistsWithAuth(listener);
    }
}
