package com.cyrifen.launcher.services.verification;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrifen.launcher.services.verification.VerificationErrorBinder.ErrorCategory;

/**
 * Something that keeps an agent from running, shown as a row of the error screen: a title and a
 * description (string resources) and the category of the row.
 */
public class VerificationError implements Parcelable {

    public final int titleResId;
    public final int descriptionResId;
    /**
     * The category of the row, which decides how the row is shown.
     */
    public final ErrorCategory iconResId;

    public VerificationError(int titleResId, int descriptionResId, ErrorCategory category) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.iconResId = category;
    }

    protected VerificationError(Parcel in) {
        // Same order as writeToParcel: title, description, then the category.
        titleResId = in.readInt();
        descriptionResId = in.readInt();
        // valueOf throws IllegalArgumentException for a name not in ErrorCategory.
        iconResId = ErrorCategory.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleResId);
        dest.writeInt(descriptionResId);
        // Written as the constant's name so valueOf can read it back. The category must not be
        // null, or name() throws.
        dest.writeString(iconResId.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerificationError> CREATOR = new Creator<VerificationError>() {
        @Override
        public VerificationError createFromParcel(Parcel in) {
            return new VerificationError(in);
        }

        @Override
        public VerificationError[] newArray(int size) {
            return new VerificationError[size];
        }
    };
}
