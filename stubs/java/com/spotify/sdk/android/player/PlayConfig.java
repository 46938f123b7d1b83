// Stand-in for the Spotify Android player SDK's PlayConfig, which is not served here.
package com.spotify.sdk.android.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tracks to play, the one to start with and where in it.
 */
public class PlayConfig {
    private final List<String> uris;
    private final int trackIndex;
    private final int initialPosition;

    private PlayConfig(List<String> uris, int trackIndex, int initialPosition) {
        this.uris = uris;
        this.trackIndex = trackIndex;
        this.initialPosition = initialPosition;
    }

    public static PlayConfig createFor(List<String> uris) {
        return new PlayConfig(Collections.unmodifiableList(new ArrayList<>(uris)), 0, 0);
    }

    public static PlayConfig createFor(String uri) {
        return createFor(Collections.singletonList(uri));
    }

    public PlayConfig withTrackIndex(int trackIndex) {
        return new PlayConfig(uris, trackIndex, initialPosition);
    }

    public PlayConfig withInitialPosition(int positionInMs) {
        return new PlayConfig(uris, trackIndex, positionInMs);
    }

    List<String> getUris() {
        return uris;
    }

    int getTrackIndex() {
        return trackIndex;
    }

    int getInitialPosition() {
        return initialPosition;
    }
}
