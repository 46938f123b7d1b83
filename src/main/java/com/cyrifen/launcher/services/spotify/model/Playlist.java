package com.cyrifen.launcher.services.spotify.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist of the user as the app shows and keeps it: name, id, uri, cover image (may be null),
 * owner id, number of tracks and the link to its tracks. Parcelable, as it travels in the result of
 * the playlists dialog.
 */
public class Playlist implements Parcelable {
    public final String name;
    public final String id;
    public final String uri;
    public final String imageUrl;
    public final String ownerId;
    public final int trackCount;
    public final String tracksUrl;

    public Playlist(String name, String id, String uri, String imageUrl, String ownerId, int trackCount,
                    String tracksUrl) {
        this.name = name;
        this.id = id;
        this.uri = uri;
        this.imageUrl = imageUrl;
        this.ownerId = ownerId;
        this.trackCount = trackCount;
        this.tracksUrl = tracksUrl;
    }

    protected Playlist(Parcel in) {
        // The read order must match writeToParcel field for field: five strings, the int, then
        // tracksUrl.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings, such as a missing imageUrl, come back out of the parcel as null.
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(uri);
        dest.writeString(imageUrl);
        dest.writeString(ownerId);
        dest.writeInt(trackCount);
        dest.writeString(tracksUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable machinery looks this up by name, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
