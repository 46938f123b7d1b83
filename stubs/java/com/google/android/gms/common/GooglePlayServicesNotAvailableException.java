// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (play-services-basement).
package com.google.android.gms.common;

/**
 * Thrown when Play services is missing and cannot be installed.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
