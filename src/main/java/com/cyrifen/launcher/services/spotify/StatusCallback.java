/*
 * Reports that an operation finished, or that it failed with a message.
 */
package com.cyrifen.launcher.services.spotify;

public interface StatusCallback {
    void onComplete();
    void onError(String message);
}
