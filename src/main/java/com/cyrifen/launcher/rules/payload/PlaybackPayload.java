package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.spotify.ItemType;

/**
 * A payload interface used for play a track or set of them.
 */
public interface PlaybackPayload extends ActionPayload {

    /**
     * Playable item with a display name and a kind.
     */
    String getName();
    ItemType getType();
}
