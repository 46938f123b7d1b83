package com.cyrifen.launcher.services.spotify;

/**
 * Takes the three strings of a playback state, on the thread PlaybackStateTask is posted to.
 */
interface PlaybackStateNotifier {
    /**
     * Runs on the thread the task was posted to, which need not be the main thread.
     */
    void notifyPlaybackState(String part1, String part2, String part3);
}
