package com.cyrifen.launcher.services.uber;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ride product offered near the user: its id for ride requests, the name its description is
 * looked up by and the name shown in the chooser. The "first available" entry has an empty id.
 */
public class UberProduct implements Parcelable {
    public static final Creator<UberProduct> CREATOR = new Creator<UberProduct>() {
        @Override
        public UberProduct createFromParcel(Parcel in) {
            // Reads id, name and displayName in the order writeToParcel writes them.
            return new UberProduct(in.readString(), in.readString(), in.readString());
        }

        @Override
        public UberProduct[] newArray(int size) {
            return new UberProduct[size];
        }
    };
    /**
     * Empty, not null, for the first-available entry. Test it with isEmpty before using it in a
     * ride request.
     */
    public final String id;
    public final String name;
    public final String displayName;

    public UberProduct(String id, String name, String displayName) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must stay in step with CREATOR's reads.
        out.writeString(id);
        out.writeString(name);
        out.writeString(displayName);
    }
}
