/*
 * Moves a finished product list from the IO thread to the main thread, where run hands it to
 * ProductsFetcher.deliverProducts for the listener's onProducts.
 */
package com.cyrifen.launcher.services.uber.rides;

import java.util.ArrayList;

/*package*/final class ProductsDeliverRunnable implements Runnable {
    private final ProductsFetcher.ProductsListener listener;
    /**
     * A raw list that ProductsFetcher.handleProducts fills with UberProduct entries.
     */
    private final ArrayList products;

    private ProductsDeliverRunnable(ProductsFetcher.ProductsListener listener, ArrayList products) {
        this.listener = listener;
        this.products = products;
    }

    public static Runnable create(ProductsFetcher.ProductsListener listener, ArrayList products) {
        return new ProductsDeliverRunnable(listener, products);
    }

    @Override
    public void run() {
        ProductsFetcher.deliverProducts(listener, products);
    }
}
