/*
 * Callback receiving playlists one at a time, followed by a completion signal.
 */
package com.cyrifen.launcher.services.spotify;

import com.cyrifen.launcher.services.spotify.model.Playlist;

public interface TrackListener2 {
    void onItem(Playlist playlist);
    void onComplete();
}
