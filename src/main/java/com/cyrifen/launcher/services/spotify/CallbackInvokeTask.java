/*
 * Wraps a StatusCallback in a Runnable whose run calls only onComplete, so success can be
 * signalled wherever a Runnable is accepted.
 */
package com.cyrifen.launcher.services.spotify;

final class CallbackInvokeTask implements Runnable {

    private final StatusCallback callback;

    private CallbackInvokeTask(StatusCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(StatusCallback callback) {
        return new CallbackInvokeTask(callback);
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
