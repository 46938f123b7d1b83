/*
 * Carries a successful estimate response from the IO thread to the main thread, where run passes
 * the listener, trip and response to RideEstimator.deliverEstimate.
 */
package com.cyrifen.launcher.services.uber.rides;

import retrofit2.Response;

/*package*/final class EstimateSuccessRunnable implements Runnable {
    private final RideEstimator.EstimateListener listener;
    private final RideTrip trip;
    /**
     * This is a raw Response, and deliverEstimate casts its body to RideEstimate when delivering.
     */
    private final Response response;

    private EstimateSuccessRunnable(RideEstimator.EstimateListener listener, RideTrip trip, Response response) {
        this.listener = listener;
        this.trip = trip;
        this.response = response;
    }

    public static Runnable create(RideEstimator.EstimateListener listener, RideTrip trip, Response response) {
        return new EstimateSuccessRunnable(listener, trip, response);
    }

    @Override
    public void run() {
        RideEstimator.deliverEstimate(listener, trip, response);
    }
}
