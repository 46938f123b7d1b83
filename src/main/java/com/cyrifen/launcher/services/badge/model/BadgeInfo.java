/*
 * Describes one badge: a package, an optional class name and a count. Its lookup key is the
 * package alone, or the package, separator and class joined. Only the package and the count are
 * written to a Parcel, so a parceled copy has no class name and its key falls back to the bare
 * package. Equality compares package names only.
 */
package com.cyrifen.launcher.services.badge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BadgeInfo implements Parcelable {

    private String packageName;

    private int count;

    private String className;

    public String getPackageName() {
        return packageName;
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        // A null or empty class name gives the bare package: com.a with class .Main gives
        // "com.a|||.Main", while com.a with no class gives "com.a".
        return (TextUtils.isEmpty(className)) ? packageName : packageName + BadgeInfo.getSeparator() + className;
    }

    public BadgeInfo(String packageName, int count) {
        this.packageName = packageName;
        this.count = count;
    }

    public BadgeInfo(String packageName, String className, int count) {
        this.packageName = packageName;
        this.className = className;
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the reads in the Parcel constructor.
        out.writeString(packageName);
        out.writeInt(count);
    }

    protected BadgeInfo(Parcel in) {
        packageName = in.readString();
        count = in.readInt();
    }

    public static final Creator<BadgeInfo> CREATOR = new Creator<BadgeInfo>() {
        @Override
        public BadgeInfo createFromParcel(Parcel source) {
            return new BadgeInfo(source);
        }

        @Override
        public BadgeInfo[] newArray(int size) {
            return new BadgeInfo[size];
        }
    };

    @Override
    public String toString() {
        return packageName;
    }

    @Override
    public boolean equals(Object aObject) {
        boolean isEqual = false;
        if ((aObject != null) && (aObject instanceof BadgeInfo)) {
            BadgeInfo p = (BadgeInfo) aObject;

            // If the other badge's package is null the result is false, even when this package is
            // null too; count and class name are not compared.
            if (p.getPackageName() != null) {
                isEqual = p.getPackageName().equals(this.getPackageName());
            }
        }

        return isEqual;
    }

    public static String getSeparator() {
        return "|||";
    }

    public String getClassName() {
        return className;
    }
}
