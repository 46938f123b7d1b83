package com.cyrifen.launcher.services.verification;

import android.os.Parcel;

import com.cyrifen.launcher.services.verification.VerificationErrorBinder.ErrorCategory;

/**
 * A verification that passed with a warning the user may act on, e.g. location being off, shown
 * as a row of the warning screen. The failure tells which fix the row offers; it may be null.
 */
public class VerificationWarning extends VerificationError implements VerificationSuccess {

    public final VerificationFailure failure;

    public VerificationWarning(int titleResId, int descriptionResId, VerificationFailure failure,
                               ErrorCategory category) {
        super(titleResId, descriptionResId, category);
        this.failure = failure;
    }

    protected VerificationWarning(Parcel in) {
        super(in);
        // The failure travels as its enum name, a null name standing for no failure. It is read
        // after the fields of the superclass, in the order writeToParcel writes them.
        String name = in.readString();
        failure = name != null ? VerificationFailure.valueOf(name) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, after the superclass fields, because the parcel constructor reads it back
        // in that order.
        dest.writeString(failure != null ? failure.name() : null);
    }

    public static final Creator<VerificationWarning> CREATOR = new Creator<VerificationWarning>() {
        @Override
        public VerificationWarning createFromParcel(Parcel in) {
            return new VerificationWarning(in);
        }

        @Override
        public VerificationWarning[] newArray(int size) {
            return new VerificationWarning[size];
        }
    };
}
