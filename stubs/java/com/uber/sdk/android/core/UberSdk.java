// Stand-in for the Uber Android SDK's UberSdk (core-android), which is not served here.
package com.uber.sdk.android.core;

import com.uber.sdk.core.client.SessionConfiguration;

/**
 * Holds the app's default session configuration.
 */
public final class UberSdk {
    private static SessionConfiguration defaultSessionConfiguration;

    private UberSdk() {
    }

    public static synchronized void initialize(SessionConfiguration sessionConfiguration) {
        defaultSessionConfiguration = sessionConfiguration;
    }

    /**
     * Throws when initialize has not been called.
     */
    public static synchronized SessionConfiguration getDefaultSessionConfiguration() {
        if (defaultSessionConfiguration == null) {
            throw new IllegalStateException("Uber SDK must be initialized with UberSdk.initialize()");
        }
        return defaultSessionConfiguration;
    }
}
