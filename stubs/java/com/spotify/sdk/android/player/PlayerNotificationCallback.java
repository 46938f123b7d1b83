// Stand-in for the Spotify Android player SDK's PlayerNotificationCallback, which is not served here.
package com.spotify.sdk.android.player;

/**
 * Playback events and errors of a player.
 */
public interface PlayerNotificationCallback {

    /**
     * What happened in playback.
     */
    enum EventType {
        PLAY,
        PAUSE,
        TRACK_CHANGED,
        SKIP_NEXT,
        SKIP_PREV,
        END_OF_CONTEXT
    }

    /**
     * Why playback failed.
     */
    enum ErrorType {
        TRACK_UNAVAILABLE
    }

    void onPlaybackEvent(EventType eventType, PlayerState playerState);

    void onPlaybackError(ErrorType errorType, String errorDetails);
}
