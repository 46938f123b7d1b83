package com.cyrifen.launcher.services.spotify;

/**
 * Playback events reported to a client: pause, stop, or an error with a message.
 */
public interface PlaybackListener {
    void onPause();
    void onStop();
    void onError(String message);
}
