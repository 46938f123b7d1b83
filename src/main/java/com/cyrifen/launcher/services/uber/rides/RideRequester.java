/*
 * Sends a ride request for a trip to the rides service. Three public methods choose the trip: the
 * stored trip, the stored trip with a surge confirmation id, or a trip passed in. Each then posts
 * executeRequest to the IO thread, where the trip is saved to the store, parameters are built and
 * a blocking call runs. Success and IOException are posted back to the main thread. An
 * unsuccessful response goes to the error dispatcher with the error handler. The class also
 * converts a trip into the SDK's RideParameters.
 */
package com.cyrifen.launcher.services.uber.rides;

import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.uber.errors.ApiErrorDispatcher;
import com.cyrifen.launcher.services.uber.errors.ApiErrorHandler;
import com.cyrifen.launcher.util.DebugLog;
import com.uber.sdk.android.rides.RideParameters;
import com.uber.sdk.rides.client.model.Ride;
import com.uber.sdk.rides.client.model.RideRequestParameters;
import com.uber.sdk.rides.client.services.RidesService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RideRequester {

    private final ApiErrorHandler api;
    private final TripStore tripStore;

    public RideRequester(ApiErrorHandler api, TripStore tripStore) {

        this.api = api;
        this.tripStore = tripStore;

    }

    /**
     * Only pickup and dropoff are copied, with both extra location arguments set to null. The
     * product id and surge id are not carried over.
     */
    public static RideParameters toRideParameters(RideTrip trip) {
        return new RideParameters.Builder()
                .setPickupLocation(trip.pickup.latitude, trip.pickup.longitude, null, null)
                .setDropoffLocation(trip.dropoff.latitude, trip.dropoff.longitude, null, null)
                .build();
    }

    public void requestRideWithSurgeId(RidesService service, String surgeId, RideRequestListener listener) {
        // Needs a trip already in the store from an earlier estimate or request. The stored trip
        // is copied with the surge id rather than modified, and executeRequest saves the copy when
        // it runs.
        RideTrip trip = tripStore.getTrip();
        trip = new RideTrip(trip.pickup, trip.dropoff, trip.productId, surgeId);
        requestRideForTrip(service, trip, listener);
    }

    public void requestRide(RidesService service, RideRequestListener listener) {
        requestRideForTrip(service, tripStore.getTrip(), listener);
    }

    public void requestRideForTrip(RidesService service, RideTrip trip, RideRequestListener listener) {
        LauncherApplication.IO_THREAD.post(RideRequestRunnable.create(this, trip, service, listener));
    }

    /*package*/ void executeRequest(RideTrip trip, RidesService service, RideRequestListener listener) {
        try {
            // The trip is saved before the request, so a retry through requestRideWithSurgeId
            // starts from this trip even if this call fails.
            tripStore.setTrip(trip);

            RideRequestParameters parameters = buildRequestParameters(trip);

            Call<Ride> call = service.requestRide(parameters);
            Response<Ride> response = call.execute();

            if (response.isSuccessful()) {
                onRideCreated(service, response, listener);
            } else {
                // The listener is not called on this path. The dispatcher and error handler
                // receive the error response.
                onRequestUnsuccessful(response);
            }
        } catch (IOException e) {
            onRequestException(listener, e);
        }
    }

    protected RideRequestParameters buildRequestParameters(RideTrip trip) {
        RideRequestParameters.Builder builder = new RideRequestParameters.Builder()
                .setPickupCoordinates((float) trip.pickup.latitude, (float) trip.pickup.longitude)
                .setDropoffCoordinates((float) trip.dropoff.latitude, (float) trip.dropoff.longitude);

        // A null or empty product id leaves the product unset.
        if (!TextUtils.isEmpty(trip.productId)) {
            builder.setProductId(trip.productId);
        }

        // The surge id is always set, so it is null unless the trip came from
        // requestRideWithSurgeId or the public four-argument constructor.
        return builder.setSurgeConfirmationId(trip.surgeConfirmationId).build();
    }

    /**
     * This hook is overridable. The default only signals success on the main thread and does not
     * use the created ride.
     */
    protected void onRideCreated(RidesService service, Response<Ride> response, RideRequestListener listener) {
        LauncherApplication.MAIN_THREAD.post(RideRequestSuccessRunnable.create(listener));
    }

    private void onRequestUnsuccessful(Response<Ride> response) {
        ApiErrorDispatcher.dispatchError(response, api);
    }

    private void onRequestException(final RideRequestListener listener, IOException error) {
        LauncherApplication.MAIN_THREAD.post(RideRequestErrorRunnable.create(listener));
        DebugLog.logWarning("UberService", error.getMessage());
    }

    /*package*/ static void notifyRequestError(RideRequestListener listener) {
        listener.onError(R.string.uber_ride_request_error_unidentified_message);
    }

    /**
     * Callbacks arrive on the main thread, and onError receives a string resource id.
     */
    public interface RideRequestListener {
        void onRideRequested();

        void onError(int messageId);
    }
}
