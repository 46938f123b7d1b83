/*
 * Receives either the fetched list of playlists or an error message.
 */
package com.cyrifen.launcher.services.spotify;

import com.cyrifen.launcher.services.spotify.model.Playlist;

import java.util.List;

public interface ListCallback {

    void onSuccess(List<Playlist> playlists);

    void onError(String message);
}
