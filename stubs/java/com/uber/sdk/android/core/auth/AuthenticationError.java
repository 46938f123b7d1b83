// Stand-in for the Uber Android SDK's AuthenticationError (core-android), which is not served here.
package com.uber.sdk.android.core.auth;

import java.util.Locale;

/**
 * Why a login failed, from the OAuth error string of the login result.
 */
public enum AuthenticationError {
    ACCESS_DENIED,
    INVALID_REQUEST,
    INVALID_SCOPE,
    SERVER_ERROR,
    UNAVAILABLE,
    UNKNOWN;

    /**
     * "invalid_scope" gives INVALID_SCOPE; a null or unknown string gives UNKNOWN.
     */
    public static AuthenticationError fromString(String error) {
        if (error == null) {
            return UNKNOWN;
        }
        try {
            return valueOf(error.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
