/*
 * Callbacks for the player's stop, start, resume, pause and error events, for a track change, and
 * for a playlist loaded with its tracks.
 */
package com.cyrifen.launcher.services.spotify;

import com.cyrifen.launcher.services.spotify.model.Track;
import com.cyrifen.launcher.services.spotify.model.TrackItem;

import java.util.List;

public interface PlayerEvents {

    void onPlaybackStopped();

    void onPlaybackStarted();

    void onPlaybackResumed();

    void onPlaybackError2();

    void onTrackChanged(String trackTitle, Track track);

    void onPlaylistLoaded(String id, String name, List<TrackItem> tracks);

    void onPlaybackPaused();
}
