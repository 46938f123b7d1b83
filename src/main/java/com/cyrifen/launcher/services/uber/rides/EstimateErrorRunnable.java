/*
 * Hands an estimate listener to the main thread, where run calls RideEstimator.deliverError to
 * report an estimate that failed with an IOException.
 */
package com.cyrifen.launcher.services.uber.rides;

/*package*/final class EstimateErrorRunnable implements Runnable {
    private final RideEstimator.EstimateListener listener;

    private EstimateErrorRunnable(RideEstimator.EstimateListener listener) {
        this.listener = listener;
    }

    public static Runnable create(RideEstimator.EstimateListener listener) {
        return new EstimateErrorRunnable(listener);
    }

    @Override
    public void run() {
        RideEstimator.deliverError(listener);
    }
}
