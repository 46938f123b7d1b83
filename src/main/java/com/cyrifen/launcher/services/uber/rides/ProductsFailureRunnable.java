/*
 * Posted to the main thread when the products call throws an IOException. run calls
 * ProductsFetcher.deliverRequestFailure, which sends the listener a generic error message.
 */
package com.cyrifen.launcher.services.uber.rides;

/*package*/final class ProductsFailureRunnable implements Runnable {
    private final ProductsFetcher.ProductsListener listener;

    private ProductsFailureRunnable(ProductsFetcher.ProductsListener listener) {
        this.listener = listener;
    }

    public static Runnable create(ProductsFetcher.ProductsListener listener) {
        return new ProductsFailureRunnable(listener);
    }

    @Override
    public void run() {
        ProductsFetcher.deliverRequestFailure(listener);
    }
}
