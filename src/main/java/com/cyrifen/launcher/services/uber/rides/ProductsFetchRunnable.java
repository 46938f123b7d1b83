/*
 * Captures a fetcher, listener and service so that fetchProducts can post the products request to
 * the IO thread. run then calls loadProducts, which reads the location and makes a blocking call.
 */
package com.cyrifen.launcher.services.uber.rides;

import com.uber.sdk.rides.client.services.RidesService;

/*package*/final class ProductsFetchRunnable implements Runnable {
    private final ProductsFetcher fetcher;
    private final ProductsFetcher.ProductsListener listener;
    private final RidesService service;

    private ProductsFetchRunnable(ProductsFetcher fetcher, ProductsFetcher.ProductsListener listener, RidesService service) {
        this.fetcher = fetcher;
        this.listener = listener;
        this.service = service;
    }

    public static Runnable create(ProductsFetcher fetcher, ProductsFetcher.ProductsListener listener, RidesService service) {
        return new ProductsFetchRunnable(fetcher, listener, service);
    }

    @Override
    public void run() {
        // Because this runs off the main thread, loadProducts reports every result by posting
        // another runnable back to the main thread.
        fetcher.loadProducts(listener, service);
    }
}
