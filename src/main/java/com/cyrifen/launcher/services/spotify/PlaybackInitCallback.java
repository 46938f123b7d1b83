/*
 * Completion hook reporting whether asynchronous player setup succeeded or failed.
 */
package com.cyrifen.launcher.services.spotify;

interface PlaybackInitCallback {
    public void onInitialized();
    public void onError();
}
