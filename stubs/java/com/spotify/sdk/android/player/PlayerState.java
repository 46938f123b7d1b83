// Stand-in for the Spotify Android player SDK's PlayerState, which is not served here.
package com.spotify.sdk.android.player;

/**
 * A snapshot of a player: whether it plays, the current track and the position in it.
 */
public class PlayerState {
    public boolean playing;
    public String trackUri;
    public int positionInMs;

    @Override
    public String toString() {
        return "PlayerState{playing=" + playing + ", trackUri=" + trackUri + ", positionInMs=" + positionInMs + "}";
    }
}
