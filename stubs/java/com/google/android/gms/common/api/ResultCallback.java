// Stand-in for Google Play services' ResultCallback (play-services-basement), which is not served here.
package com.google.android.gms.common.api;

/**
 * Receives the result of a PendingResult.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
