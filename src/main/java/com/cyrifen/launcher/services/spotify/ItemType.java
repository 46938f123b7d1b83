/*
 * Tells the two kinds of item apart: a single track or a playlist.
 */
package com.cyrifen.launcher.services.spotify;

public enum ItemType {
    TRACK, PLAYLIST
}
