/*
 * Fetches the ride products available at the device's last known location. fetchProducts posts the
 * work to the IO thread, and loadProducts then reads the location and makes a blocking products
 * request. There are four outcomes: no location, success, an error response, and an IOException.
 * Each is posted back to the main thread as a small runnable that calls one of the static deliver
 * methods on the listener. The latest call is kept in a field so that cancel can abort it.
 */
package com.cyrifen.launcher.services.uber.rides;

import android.location.Location;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.services.googleapi.GoogleApiHelper;
import com.cyrifen.launcher.services.uber.UberProduct;
import com.cyrifen.launcher.util.DebugLog;
import com.uber.sdk.rides.client.model.Product;
import com.uber.sdk.rides.client.model.ProductsResponse;
import com.uber.sdk.rides.client.services.RidesService;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * фечим список продуктов
 */
public class ProductsFetcher {
    /*package*/ Call<ProductsResponse> productsCall;
    /**
     * Supplies the last known location. A null location ends the fetch with an error message and
     * no network request.
     */
    GoogleApiHelper locationProvider;

    public ProductsFetcher(GoogleApiHelper locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * подгружаем продукты в IO thread
     */
    public void fetchProducts(RidesService service, Void params, ProductsListener listener) {
        LauncherApplication.IO_THREAD.post(ProductsFetchRunnable.create(this, listener, service));
    }

    /**
     * по location пользователя посылаем запрос к серверу
     */
    /*package*/ void loadProducts(ProductsListener listener, RidesService service) {
        Location loc = locationProvider.getLastLocation();
        if (null == loc) {
            LauncherApplication.MAIN_THREAD.post(LocationMissingRunnable.create(listener));
        } else {
            // The coordinates are narrowed from double to float because getProducts takes floats.
            // A float keeps only about seven significant digits of each coordinate.
            final float lat = (float) loc.getLatitude();
            final float lng = (float) loc.getLongitude();
            try {
                // The call is stored before execute so that cancel can abort the request while it
                // is running. If cancel comes before this line, there is nothing to cancel yet.
                productsCall = service.getProducts(lat, lng);
                Response<ProductsResponse> response = productsCall.execute();
                // isSuccessful means an HTTP status from 200 to 299. Anything else, for example
                // 401 or 500, takes the generic error path.
                if (response.isSuccessful()) {
                    handleProducts(listener, response);
                } else {
                    postProductsError(listener);
                }
            } catch (IOException e) {
                handleFailure(listener, e);
            }
        }
    }

    /*package*/ static void deliverLocationMissing(ProductsListener listener) {
        listener.onError("I'am sorry but I don't know your location.");
    }

    /**
     * Does nothing if no fetch has created a call yet. Otherwise it cancels the most recent call,
     * even if that call has already finished.
     */
    public void cancel() {
        if (productsCall != null) {
            productsCall.cancel();
        }
    }

    private void handleProducts(ProductsListener listener, Response<ProductsResponse> response) {
        // A successful response is expected to carry a body. Each Product becomes an UberProduct
        // built from its id, and its display name is passed for both name arguments.
        ProductsResponse productsResponse = response.body();
        ArrayList<UberProduct> products = new ArrayList<>();
        for (Product product : productsResponse.getProducts()) {
            products.add(new UberProduct(product.getProductId(), product.getDisplayName(), product.getDisplayName()));
        }

        // The whole list is built on the IO thread before the handoff, so the listener receives it
        // complete.
        LauncherApplication.MAIN_THREAD.post(ProductsDeliverRunnable.create(listener, products));
    }

    /*package*/ static void deliverProducts(ProductsListener listener, ArrayList products) {
        listener.onProducts(products);
    }

    private void postProductsError(ProductsListener listener) {
        LauncherApplication.MAIN_THREAD.post(ProductsErrorRunnable.create(listener));
    }

    /*package*/ static void deliverProductsError(ProductsListener listener) {
        listener.onError("I'am sorry but something goes wrong");
    }

    private void handleFailure(ProductsFetcher.ProductsListener listener, IOException e) {
        LauncherApplication.MAIN_THREAD.post(ProductsFailureRunnable.create(listener));
        DebugLog.logWarning("UberService", e.getMessage());
    }

    /*package*/ static void deliverRequestFailure(ProductsListener listener) {
        listener.onError("I'am sorry but something goes wrong");
    }

    /**
     * Callbacks run on the main thread. onError receives a ready-made English message, not a
     * resource id.
     */
    public interface ProductsListener {
        void onProducts(ArrayList<UberProduct> products);

        void onError(String message);
    }
}
