/*
 * Receives the picked track, or notice that picking was cancelled.
 */
package com.cyrifen.launcher.services.spotify;

import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

public interface TrackListener {

    void onTrackChosen(SpotifyTrack track);

    void onCancelled();
}
