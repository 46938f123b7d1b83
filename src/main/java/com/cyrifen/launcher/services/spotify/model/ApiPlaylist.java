package com.cyrifen.launcher.services.spotify.model;

import java.util.List;

/**
 * A playlist object of the Web API (`me/playlists` items): the fields the app reads.
 */
public class ApiPlaylist {
    /**
     * The fields are public and mutable so Moshi can fill them by name. Absent ones stay null or
     * 0.
     */
    public String id;
    public String name;
    public String uri;
    public List<Image> images;
    public Owner owner;
    public Tracks tracks;

    /**
     * A cover image of the playlist.
     */
    public static class Image {
        public String url;
    }

    /**
     * The user who owns the playlist.
     */
    public static class Owner {
        public String id;
    }

    /**
     * Where the playlist's tracks are read and how many there are.
     */
    public static class Tracks {
        public String href;
        public int total;
    }
}
