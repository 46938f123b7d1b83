package com.cyrifen.launcher.services.spotify;

/**
 * Hands playlists to a listener, on the thread PlaylistDispatchTask is posted to.
 */
interface PlaylistDispatcher {
    /**
     * Runs on the thread the task was posted to, which need not be the main thread.
     */
    void dispatchPlaylists(TrackListener2 listener);
}
