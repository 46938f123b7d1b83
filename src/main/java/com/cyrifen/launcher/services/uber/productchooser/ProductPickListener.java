/*
 * Callback through which the chooser list reports the product the user picked.
 */
package com.cyrifen.launcher.services.uber.productchooser;

import com.cyrifen.launcher.services.uber.UberProduct;

public interface ProductPickListener {

    void onProductPicked(UberProduct product);

}
