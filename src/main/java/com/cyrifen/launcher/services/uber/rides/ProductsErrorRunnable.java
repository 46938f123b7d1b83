/*
 * Posted to the main thread when the products response is not successful. run calls
 * ProductsFetcher.deliverProductsError, which gives the listener a generic error message.
 */
package com.cyrifen.launcher.services.uber.rides;

/*package*/final class ProductsErrorRunnable implements Runnable {
    private final ProductsFetcher.ProductsListener listener;

    private ProductsErrorRunnable(ProductsFetcher.ProductsListener listener) {
        this.listener = listener;
    }

    public static Runnable create(ProductsFetcher.ProductsListener listener) {
        return new ProductsErrorRunnable(listener);
    }

    @Override
    public void run() {
        ProductsFetcher.deliverProductsError(listener);
    }
}
