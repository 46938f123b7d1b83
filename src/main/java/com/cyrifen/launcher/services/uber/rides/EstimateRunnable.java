/*
 * Captures an estimator, trip, service and listener so that RideEstimator.estimate can post the
 * work to the IO thread. There, run calls executeEstimate with the captured values.
 */
package com.cyrifen.launcher.services.uber.rides;

import com.uber.sdk.rides.client.services.RidesService;

/*package*/final class EstimateRunnable implements Runnable {
    private final RideEstimator estimator;
    private final RideTrip trip;
    private final RidesService service;
    private final RideEstimator.EstimateListener listener;

    private EstimateRunnable(RideEstimator estimator, RideTrip trip, RidesService service, RideEstimator.EstimateListener listener) {
        this.estimator = estimator;
        this.trip = trip;
        this.service = service;
        this.listener = listener;
    }

    public static Runnable create(RideEstimator estimator, RideTrip trip, RidesService service, RideEstimator.EstimateListener listener) {
        return new EstimateRunnable(estimator, trip, service, listener);
    }

    @Override
    public void run() {
        // executeEstimate makes a blocking network call, which is why this runnable is posted to
        // the IO thread rather than run by the caller.
        estimator.executeEstimate(trip, service, listener);
    }
}
