/*
 * Two playback states that decide which play or pause control a notification shows.
 */
package com.cyrifen.launcher.services.spotify;

public enum PlayState {
    PLAYING,
    PAUSED
}
