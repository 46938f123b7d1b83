package com.cyrifen.launcher.services.spotify;

/**
 * Runnable wrapper that starts a playlist fetch on the manager for the given listener.
 */
final class PlaylistNotifyTask implements Runnable {

    private final SpotifyManager owner;
    private final PlaylistListener listener;

    private PlaylistNotifyTask(SpotifyManager owner, PlaylistListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static Runnable create(SpotifyManager manager, PlaylistListener listener) {
        return new PlaylistNotifyTask(manager, listener);
    }

    @Override
    public void run() {
        // Runs on whatever thread the task is posted to.
        owner.fetchPlaylists(listener);
    }
}
