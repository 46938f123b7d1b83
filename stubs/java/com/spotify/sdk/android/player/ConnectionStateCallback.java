// Stand-in for the Spotify Android player SDK's ConnectionStateCallback, which is not served here.
package com.spotify.sdk.android.player;

/**
 * Login and connection events of a player.
 */
public interface ConnectionStateCallback {
    void onLoggedIn();

    void onLoggedOut();

    void onLoginFailed(Throwable error);

    void onTemporaryError();

    void onConnectionMessage(String message);
}
