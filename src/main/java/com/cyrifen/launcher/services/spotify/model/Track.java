package com.cyrifen.launcher.services.spotify.model;

import java.util.List;

/**
 * A track object of the Web API (`tracks/{id}`, search results, playlist items): the fields the app
 * reads.
 */
public class Track {
    /**
     * Only these fields are filled. Moshi skips the rest of the API's track object.
     */
    public String id;
    public String name;
    public String uri;
    public Album album;
    public List<Artist> artists;

    /**
     * The album a track is on.
     */
    public static class Album {
        public String name;
    }

    /**
     * One of a track's artists.
     */
    public static class Artist {
        public String name;
    }
}
