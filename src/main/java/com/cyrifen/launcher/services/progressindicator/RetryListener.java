/*
 * Callback run when the user taps try again in the error state.
 */
package com.cyrifen.launcher.services.progressindicator;

public interface RetryListener {
    void onRetry();
}
