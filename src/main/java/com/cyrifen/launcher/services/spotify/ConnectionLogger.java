/*
 * Logs each Spotify player connection state event at verbose level under the SPOTIFY tag, adding
 * the failure or connection message where one is given. It holds no state and triggers nothing
 * else.
 */
package com.cyrifen.launcher.services.spotify;

import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.cyrifen.launcher.util.DebugLog;

class ConnectionLogger implements ConnectionStateCallback {
    @Override
    public void onLoggedIn() {
        DebugLog.logVerbose("SPOTIFY", "connectionStateCallback: onLoggedIn");
    }

    @Override
    public void onLoggedOut() {
        DebugLog.logVerbose("SPOTIFY", "connectionStateCallback onLoggedOut");
    }

    @Override
    public void onLoginFailed(Throwable throwable) {
        // Expects a non-null throwable, since its message is read directly.
        DebugLog.logVerbose("SPOTIFY", "connectionStateCallback onLoggedFailed: " + throwable.getMessage());
    }

    @Override
    public void onTemporaryError() {
        DebugLog.logVerbose("SPOTIFY", "connectionStateCallback onTemporaryError");
    }

    @Override
    public void onConnectionMessage(String s) {
        DebugLog.logVerbose("SPOTIFY", "connectionStateCallback onConnectionMessage: " + s);
    }
}
