/*
 * Payload naming a ride product; getName and getId read straight from the wrapped UberProduct, so
 * a null product fails on first access.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.services.uber.UberProduct;

public class UberProductPayload implements ActionPayload {

    private final UberProduct product;

    public UberProductPayload(UberProduct product) {
        this.product = product;
    }

    public String getName() {
        return product.name;
    }

    public String getId() {
        return product.id;
    }
}
