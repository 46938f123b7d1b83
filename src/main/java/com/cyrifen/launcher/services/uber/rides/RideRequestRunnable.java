/*
 * Captures a requester, trip, service and listener so that requestRideForTrip can post the ride
 * request to the IO thread. run calls executeRequest, which saves the trip and makes a blocking
 * request call.
 */
package com.cyrifen.launcher.services.uber.rides;

import com.uber.sdk.rides.client.services.RidesService;

/*package*/final class RideRequestRunnable implements Runnable {
    private final RideRequester requester;
    private final RideTrip trip;
    private final RidesService service;
    private final RideRequester.RideRequestListener listener;

    private RideRequestRunnable(RideRequester requester, RideTrip trip, RidesService service, RideRequester.RideRequestListener listener) {
        this.requester = requester;
        this.trip = trip;
        this.service = service;
        this.listener = listener;
    }

    public static Runnable create(RideRequester requester, RideTrip trip, RidesService service, RideRequester.RideRequestListener listener) {
        return new RideRequestRunnable(requester, trip, service, listener);
    }

    @Override
    public void run() {
        // Runs on the IO thread because executeRequest blocks on the network call.
        requester.executeRequest(trip, service, listener);
    }
}
