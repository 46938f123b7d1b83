/*
 * Captures a PlaylistDispatcher and a playlist listener. When run, it asks the dispatcher to
 * deliver its playlists to that listener, so delivery happens on whatever thread runs it.
 */
package com.cyrifen.launcher.services.spotify;

final class PlaylistDispatchTask implements Runnable {

    private final PlaylistDispatcher owner;
    private final TrackListener2 listener;

    private PlaylistDispatchTask(PlaylistDispatcher owner, TrackListener2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static Runnable create(PlaylistDispatcher owner, TrackListener2 listener) {
        return new PlaylistDispatchTask(owner, listener);
    }

    @Override
    public void run() {
        owner.dispatchPlaylists(listener);
    }
}
