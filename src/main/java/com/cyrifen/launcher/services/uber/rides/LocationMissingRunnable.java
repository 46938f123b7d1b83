/*
 * Posted to the main thread by ProductsFetcher.loadProducts when no last location is known. run
 * forwards the listener to deliverLocationMissing, which reports an error message.
 */
package com.cyrifen.launcher.services.uber.rides;

/*package*/final class LocationMissingRunnable implements Runnable {
    private final ProductsFetcher.ProductsListener listener;

    private LocationMissingRunnable(ProductsFetcher.ProductsListener listener) {
        this.listener = listener;
    }

    public static Runnable create(ProductsFetcher.ProductsListener listener) {
        return new LocationMissingRunnable(listener);
    }

    @Override
    public void run() {
        ProductsFetcher.deliverLocationMissing(listener);
    }
}
