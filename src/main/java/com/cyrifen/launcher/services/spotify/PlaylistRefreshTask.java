/*
 * Running this starts an authenticated track search through the captured SpotifyManager and sends
 * the chosen track or a cancellation to the captured track listener.
 */
package com.cyrifen.launcher.services.spotify;

final class PlaylistRefreshTask implements Runnable {

    private final SpotifyManager owner;
    private final TrackListener listener;

    private PlaylistRefreshTask(SpotifyManager owner, TrackListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static Runnable create(SpotifyManager manager, TrackListener listener) {
        return new PlaylistRefreshTask(manager, listener);
    }

    @Override
    public void run() {
        owner.searchTracksWithAuth(listener);
    }
}
