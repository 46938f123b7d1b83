/*
 * Reasons a verification can fail, carried by the warning items built for the warning screen.
 */
package com.cyrifen.launcher.services.verification;

public enum VerificationFailure {
    LOCATION_DISABLED,
    INTERNET_CONNECTION_DISABLED,
    SPOTIFY_PREMIUM_REQUIRED,
    UBER_CHECK_FAILED
}
