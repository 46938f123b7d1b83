/*
 * Parcelable value describing one Hue bridge connection: address, name, username and MAC. It
 * travels between activities in intent extras, converts to the Hue SDK's PHAccessPoint, and offers
 * emptiness and equality checks.
 */
package com.cyrifen.launcher.services.philipshue.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.philips.lighting.hue.sdk.PHAccessPoint;

public class AccessPoint implements Parcelable {
    /**
     * Required by Parcelable; it rebuilds instances when a list of them is read back from an
     * intent.
     */
    public static final Creator<AccessPoint> CREATOR = new Creator<AccessPoint>() {
        @Override
        public AccessPoint createFromParcel(Parcel in) {
            return new AccessPoint(in);
        }

        @Override
        public AccessPoint[] newArray(int size) {
            return new AccessPoint[size];
        }
    };
    public final String ipAddress;
    public final String macAddress;
    public final String name;
    public final String username;

    public AccessPoint(String ip, String username, String macAddress) {
        this(ip, username, macAddress, null);
    }

    public AccessPoint(String ip, String username, String macAddress, String name) {
        this.ipAddress = ip;
        this.name = name;
        this.username = username;
        this.macAddress = macAddress;
    }

    public static AccessPoint empty() {
        return new AccessPoint("", "", "", "");
    }

    public boolean hasAnyField() {
        // The name is ignored: empty() gives false, and the same object with only a username set
        // gives true.
        return (this.ipAddress.equals("") && this.macAddress.equals("") && this.username.equals("")) ? false : true;
    }

    public boolean hasUsername() {
        // Null and empty both count as no username.
        return (this.username == null || this.username.equals("")) ? false : true;
    }

    /**
     * Reads fields in the same order writeToParcel writes them (ip, name, username, MAC); changing
     * one order without the other mixes up the fields.
     */
    protected AccessPoint(Parcel in) {
        this.ipAddress = in.readString();
        this.name = in.readString();
        this.username = in.readString();
        this.macAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.ipAddress);
        out.writeString(this.name);
        out.writeString(this.username);
        out.writeString(this.macAddress);
    }

    /**
     * All four fields must match. The name is the Wi-Fi SSID at pairing, null when it was unknown.
     */
    public boolean isSameAs(AccessPoint other) {
        // The name comparison is null-safe through TextUtils.equals, so two null names match.
        return other != null && TextUtils.equals(this.name, other.name) && this.ipAddress.equals(other.ipAddress) && this.macAddress.equals(other.macAddress) &&
                this.username.equals(other.username);
    }

    public PHAccessPoint toPHAccessPoint() {
        // The name is not carried over to the SDK object.
        return new PHAccessPoint(this.ipAddress, this.username, this.macAddress);
    }
}
