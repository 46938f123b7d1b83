/*
 * Receives play, pause and stop events for the current track from the player. The nested no-op
 * implementation lets the player hold a listener before any notification is attached.
 */
package com.cyrifen.launcher.services.spotify;

import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

public interface PlaybackListener2 {

    void onPlay(SpotifyTrack track);

    void onPause(SpotifyTrack track);

    void onStop();



    /**
     * Default listener that ignores every event, so calls on the listener field need no null check
     * before a notification is attached.
     */
    class EmptyPlaybackListener implements PlaybackListener2 {

        @Override
        public void onPlay(SpotifyTrack track) {

        }

        @Override
        public void onPause(SpotifyTrack track) {

        }

        @Override
        public void onStop() {

        }

    }

}
