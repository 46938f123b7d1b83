package com.cyrifen.launcher.services.spotify.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track as the app shows and keeps it: its id, name, album, first artist and the name of the
 * playlist it is played from (empty for a single track). Parcelable, as it travels in the result of
 * the search dialog.
 */
public class SpotifyTrack implements Parcelable {
    public final String id;
    public final String name;
    public final String album;
    public final String artist;
    public final String libraryName;

    public SpotifyTrack(String id, String name, String album, String artist, String libraryName) {
        this.id = id;
        this.name = name;
        this.album = album;
        this.artist = artist;
        this.libraryName = libraryName;
    }

    protected SpotifyTrack(Parcel in) {
        // Five strings read in the order writeToParcel writes them. Changing one order without the
        // other swaps fields with no error.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(album);
        dest.writeString(artist);
        // An empty libraryName, as for a single track, is written like any other string.
        dest.writeString(libraryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpotifyTrack> CREATOR = new Creator<SpotifyTrack>() {
        @Override
        public SpotifyTrack createFromParcel(Parcel in) {
            return new SpotifyTrack(in);
        }

        @Override
        public SpotifyTrack[] newArray(int size) {
            return new SpotifyTrack[size];
        }
    };
}
