// Stand-in for Google Play services' GooglePlayServicesRepairableException (play-services-basement).
package com.google.android.gms.common;

import android.content.Intent;

/**
 * Thrown when Play services is out of date or disabled; the intent lets the user repair it.
 */
public class GooglePlayServicesRepairableException extends Exception {
    /**
     * These are kept but never exposed, while the library offers getIntent() and
     * getConnectionStatusCode().
     */
    private final int connectionStatusCode;
    private final Intent intent;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
        this.intent = intent;
    }
}
