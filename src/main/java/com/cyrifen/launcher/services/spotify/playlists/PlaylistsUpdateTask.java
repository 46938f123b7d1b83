/*
 * Carries the fetched playlists from the callback to the main thread, where running it passes them
 * to updatePlaylists; the list is held exactly as given, without copying.
 */
package com.cyrifen.launcher.services.spotify.playlists;

import java.util.List;

final class PlaylistsUpdateTask implements Runnable {
    private final PlaylistsLoadCallback callback;
    private final List playlists;

    private PlaylistsUpdateTask(final PlaylistsLoadCallback callback, List playlists) {
        this.callback = callback;
        this.playlists = playlists;
    }

    public static Runnable create(PlaylistsLoadCallback callback, List playlists) {
        return new PlaylistsUpdateTask(callback, playlists);
    }

    @Override
    public void run() {
        callback.updatePlaylists(playlists);
    }
}
