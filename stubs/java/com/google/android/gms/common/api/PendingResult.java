// Stand-in for Google Play services' PendingResult (play-services-basement), which is not served here.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result of a Play services call. The stand-ins compute the result when the call is made; it
 * reaches the callback from the main looper, as the real library delivers it.
 */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
