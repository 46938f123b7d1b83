/*
 * Requests a fare and time estimate for a trip from the rides service. estimate posts the work to
 * the IO thread, where executeEstimate first records the trip in the trip store. It then builds
 * pickup and dropoff parameters and makes a blocking call. Success and IOException are posted back
 * to the main thread through small runnables that call the static deliver methods. An unsuccessful
 * response goes to the error dispatcher along with the error handler. The three outcome hooks are
 * protected so that subclasses can redirect them.
 */
package com.cyrifen.launcher.services.uber.rides;

import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.uber.errors.ApiErrorDispatcher;
import com.cyrifen.launcher.services.uber.errors.ApiErrorHandler;
import com.cyrifen.launcher.util.DebugLog;
import com.uber.sdk.rides.client.model.RideEstimate;
import com.uber.sdk.rides.client.model.RideRequestParameters;
import com.uber.sdk.rides.client.services.RidesService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RideEstimator {

    private final ApiErrorHandler api;
    private final TripStore tripProvider;

    public RideEstimator(ApiErrorHandler api, TripStore tripProvider) {
        this.api = api;
        this.tripProvider = tripProvider;
    }

    /**
     * Uses the trip last saved in the store, which executeEstimate saves on every run.
     */
    public void estimateCurrent(RidesService service, EstimateListener listener) {
        estimate(service, tripProvider.getTrip(), listener);
    }

    public void estimate(RidesService service, RideTrip trip, EstimateListener listener) {
        LauncherApplication.IO_THREAD.post(EstimateRunnable.create(this, trip, service, listener));
    }

    /*package*/ void executeEstimate(RideTrip trip, RidesService service, EstimateListener listener) {
        try {
            // The trip is saved before the request, so a later estimateCurrent reuses it even if
            // this call fails.
            tripProvider.setTrip(trip);

            // The coordinates are narrowed from double to float because the builder takes floats.
            RideRequestParameters.Builder builder = new RideRequestParameters.Builder()
                    .setPickupCoordinates((float) trip.pickup.latitude, (float) trip.pickup.longitude)
                    .setDropoffCoordinates((float) trip.dropoff.latitude, (float) trip.dropoff.longitude);

            // A null or empty product id leaves the product unset on the request.
            if (!TextUtils.isEmpty(trip.productId)) {
                builder.setProductId(trip.productId);
            }

            Call<RideEstimate> call = service.estimateRide(builder.build());

            Response<RideEstimate> response = call.execute();

            if (response.isSuccessful()) {
                onSuccess(response, trip, listener);
            } else {
                // The listener is not called on this path. The error response goes to the
                // dispatcher with the error handler instead.
                onErrorResponse(response);
            }

        } catch (IOException e) {
            onException(listener, e);
        }
    }

    /*package*/ static void deliverEstimate(EstimateListener listener, RideTrip trip, Response response) {
        // The response is raw, so its body is cast to RideEstimate here.
        listener.onEstimate(trip, (RideEstimate) response.body());
    }

    protected void onSuccess(Response<RideEstimate> response, RideTrip trip, EstimateListener listener) {
        LauncherApplication.MAIN_THREAD.post(EstimateSuccessRunnable.create(listener, trip, response));
    }

    protected void onErrorResponse(Response<RideEstimate> response) {
        ApiErrorDispatcher.dispatchError(response, api);
    }

    /*package*/ static void deliverError(EstimateListener listener) {
        // Only the string resource id is passed, and the listener resolves the text.
        listener.onError(R.string.uber_ride_request_error_unidentified_message);
    }

    protected void onException(EstimateListener listener, IOException e) {
        LauncherApplication.MAIN_THREAD.post(EstimateErrorRunnable.create(listener));
        DebugLog.logWarning("UberService", e.getMessage());
    }

    /**
     * The default hooks post these callbacks to the main thread. EMPTY ignores both calls, for
     * callers that receive results another way.
     */
    public interface EstimateListener {

        EstimateListener EMPTY = new EstimateListener() {
            @Override
            public void onEstimate(RideTrip info, RideEstimate estimate) {

            }

            @Override
            public void onError(int message) {

            }
        };

        void onEstimate(RideTrip info, RideEstimate estimate);

        void onError(int message);

    }

}
