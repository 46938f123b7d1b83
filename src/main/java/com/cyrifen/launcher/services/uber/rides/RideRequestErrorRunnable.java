/*
 * Posted to the main thread when a ride request throws an IOException. run calls
 * RideRequester.notifyRequestError, which gives the listener the generic error resource id.
 */
package com.cyrifen.launcher.services.uber.rides;

/*package*/final class RideRequestErrorRunnable implements Runnable {
    private final RideRequester.RideRequestListener listener;

    private RideRequestErrorRunnable(RideRequester.RideRequestListener listener) {
        this.listener = listener;
    }

    public static Runnable create(RideRequester.RideRequestListener listener) {
        return new RideRequestErrorRunnable(listener);
    }

    @Override
    public void run() {
        RideRequester.notifyRequestError(listener);
    }
}
