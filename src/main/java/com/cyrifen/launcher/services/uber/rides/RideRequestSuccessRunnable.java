/*
 * Posted to the main thread after a successful ride request. run tells the listener that the ride
 * was requested but does not pass the created ride.
 */
package com.cyrifen.launcher.services.uber.rides;

/*package*/final class RideRequestSuccessRunnable implements Runnable {
    private final RideRequester.RideRequestListener listener;

    private RideRequestSuccessRunnable(RideRequester.RideRequestListener listener) {
        this.listener = listener;
    }

    public static Runnable create(RideRequester.RideRequestListener listener) {
        return new RideRequestSuccessRunnable(listener);
    }

    @Override
    public void run() {
        listener.onRideRequested();
    }
}
