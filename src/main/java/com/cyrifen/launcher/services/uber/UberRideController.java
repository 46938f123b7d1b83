/*
 * Builds one RidesService for a session and routes each ride call through it: product listing,
 * ride requests, booking estimates and fare estimates each go to their own helper. Trip data lives
 * in three PreferenceStore preferences, which are read and written through the rideCallbacks
 * TripStore that both RideRequester and RideEstimator receive.
 */
package com.cyrifen.launcher.services.uber;

import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.services.googleapi.GoogleApiConnector;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.preferences.entries.UberDropoffLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.UberPickupLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.UberProductIdPreference;
import com.cyrifen.launcher.services.uber.errors.ApiErrorHandler;
import com.cyrifen.launcher.services.uber.rides.EstimateTask;
import com.cyrifen.launcher.services.uber.rides.ProductsFetcher;
import com.cyrifen.launcher.services.uber.rides.RideEstimator;
import com.cyrifen.launcher.services.uber.rides.RideRequester;
import com.cyrifen.launcher.services.uber.rides.RideTrip;
import com.cyrifen.launcher.services.uber.rides.TripStore;
import com.uber.sdk.core.client.Session;
import com.uber.sdk.rides.client.UberRidesApi;
import com.uber.sdk.rides.client.services.RidesService;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class UberRideController {

    private final RidesService ridesService;
    private final ProductsFetcher priceEstimator;
    private final RideRequester rideRequester;
    private final RideEstimator rideBooker;
    private final EstimateTask fareEstimator;

    final UberPickupLocationPreference pickupSource;
    final UberDropoffLocationPreference dropoffSource;
    final UberProductIdPreference priceSource;

    /**
     * The store reads the preference fields when it is called, not when it is created, so it works
     * only after the constructor has assigned them at its end.
     */
    final TripStore rideCallbacks = new TripStore() {
        @Override
        public void setTrip(RideTrip trip) {
            // A trip is split over three preferences, and only pickup, dropoff and product id are
            // kept.
            pickupSource.setValue(trip.pickup);
            dropoffSource.setValue(trip.dropoff);
            priceSource.setValue(trip.productId);
        }

        @Override
        public RideTrip getTrip() {
            LatLng pickup = pickupSource.getValue();
            LatLng dropoff = dropoffSource.getValue();
            String productId = priceSource.getValue();

            // A trip read back here always has null as its fourth argument, since nothing stores
            // that value.
            return new RideTrip(pickup, dropoff, productId, null);
        }
    };

    public UberRideController(ApiErrorHandler errorHandler, Session uberSession, GoogleApiConnector location) {
        UberRidesApi.Builder api = UberRidesApi.with(uberSession)
                .setLogLevel(HttpLoggingInterceptor.Level.BASIC);
        // The system property launcher.uber.url sends the requests, with their paths, to another
        // server, such as the local stand-in.
        final HttpUrl server = HttpUrl.parse(System.getProperty("launcher.uber.url", ""));
        // HttpUrl.parse returns null for text it cannot parse, including the empty default, so
        // without the property no client is set on the builder.
        if (server != null) {
            // Each request keeps its path and query, but its scheme, host and port are taken from
            // the property; for example, an https call on port 443 leaves with the property's
            // scheme and port instead.
            api.setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build())
                    .build())).build());
        }
        // Each helper below gets this same service on every call rather than holding its own.
        ridesService = api.build().createService();

        priceEstimator = new ProductsFetcher(location);
        rideRequester = new RideRequester(errorHandler, rideCallbacks);
        rideBooker = new RideEstimator(errorHandler, rideCallbacks);
        fareEstimator  = new EstimateTask();

        pickupSource = PreferenceStore.getInstance().uberPickupLocation;
        dropoffSource = PreferenceStore.getInstance().uberDropoffLocation;
        priceSource = PreferenceStore.getInstance().uberProductId;
    }

    public void fetchProducts(ProductsFetcher.ProductsListener listener) {
        priceEstimator.fetchProducts(ridesService, null, listener);
    }

    public void retryRideRequest(RideRequester.RideRequestListener listener) {
        // No trip is passed here, so RideRequester has to work from what it already holds, such as
        // the shared TripStore.
        rideRequester.requestRide(ridesService, listener);
    }

    public void requestEstimate(RideTrip trip, RideRequester.RideRequestListener listener) {
        rideRequester.requestRideForTrip(ridesService, trip, listener);
    }

    public void getEstimateByProductId(String productId, RideRequester.RideRequestListener listener) {
        rideRequester.requestRideWithSurgeId(ridesService, productId, listener);
    }

    public void bookRide(LatLng pickup, LatLng dropoff, String productId, RideEstimator.EstimateListener listener) {
        // bookRide and requestFare build the same kind of trip, with null as the fourth argument,
        // but send it to RideEstimator and to EstimateTask respectively.
        RideTrip trip = new RideTrip(pickup, dropoff, productId, null);
        rideBooker.estimate(ridesService, trip, listener);
    }

    public void requestFare(LatLng pickup, LatLng dropoff, String productId, EstimateTask.EstimateCallback callback) {
        RideTrip trip = new RideTrip(pickup, dropoff, productId, null);
        fareEstimator.estimateWithCallback(ridesService, trip, callback);
    }

    public void estimateCurrent(RideEstimator.EstimateListener listener) {
        // No trip is passed here; RideEstimator was given rideCallbacks as its trip source when
        // the controller was built.
        rideBooker.estimateCurrent(ridesService, listener);
    }

    public RideTrip getRideParams() {
        // The three preferences are read fresh on each call, so the result reflects the last
        // setTrip or any other write to them.
        return rideCallbacks.getTrip();
    }

    public void refreshEstimates() {
        // Only cancels the current fetch. A fresh fetch needs another call to fetchProducts.
        priceEstimator.cancel();
    }
}
