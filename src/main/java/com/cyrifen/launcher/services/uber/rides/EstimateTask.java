/*
 * Wraps RideEstimator as a one-shot estimate whose result arrives through a three-way callback:
 * success, not found, or error. It passes a no-op error handler and the empty trip store to the
 * base class. All three outcome hooks are overridden, so each one calls the stored callback
 * directly on the IO thread instead of posting to the main thread. Each hook then resets the
 * callback to EMPTY, so any later outcome is dropped.
 */
package com.cyrifen.launcher.services.uber.rides;

import com.cyrifen.launcher.services.uber.errors.ApiErrorDispatcher;
import com.cyrifen.launcher.services.uber.errors.ApiErrorHandler;
import com.uber.sdk.rides.client.model.RideEstimate;
import com.uber.sdk.rides.client.services.RidesService;

import java.io.IOException;

import retrofit2.Response;

public class EstimateTask extends RideEstimator {

    EstimateCallback callback;

    public EstimateTask() {
        super(ApiErrorHandler.NO_OP, TripStore.EMPTY);
    }

    public void estimateWithCallback(RidesService service, RideTrip trip, EstimateCallback callback) {
        this.callback = callback;
        super.estimate(service, trip, EstimateListener.EMPTY);
    }

    @Override
    protected void onSuccess(Response<RideEstimate> response, RideTrip trip, EstimateListener listener) {
        callback.onSuccess();
        callback = EstimateCallback.EMPTY;
    }

    @Override
    protected void onErrorResponse(Response<RideEstimate> response) {
        // A 404 client error is treated as the pickup not being served and goes to onNotFound. Any
        // other failing status, for example 401 or 500, goes to onError.
        boolean pickupNotServed = ApiErrorDispatcher.extractClientError(response).getStatus() == 404;
        if (pickupNotServed) {
            callback.onNotFound();
        } else {
            callback.onError();
        }
        callback = EstimateCallback.EMPTY;
    }

    @Override
    protected void onException(EstimateListener listener, IOException e) {
        callback.onError();
        callback = EstimateCallback.EMPTY;
    }

    public interface EstimateCallback  {
        EstimateCallback EMPTY = new EstimateCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onNotFound() {

            }

            @Override
            public void onError() {
            }
        };

        void onSuccess();

        void onError();

        void onNotFound();
    }
}
