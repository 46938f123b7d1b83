/*
 * A Runnable that hands a product list to UberManager.updateProducts when run; the list is stored
 * as passed, not copied, so changes made before run reach the manager.
 */
package com.cyrifen.launcher.services.uber;

import java.util.ArrayList;

final class ListUpdateTask implements Runnable {
    private final UberManager owner;
    private final ArrayList products;

    private ListUpdateTask(UberManager owner, ArrayList products) {
        this.owner = owner;
        this.products = products;
    }

    public static Runnable create(UberManager owner, ArrayList products) {
        return new ListUpdateTask(owner, products);
    }

    @Override
    public void run() {
        owner.updateProducts(products);
    }
}
