/*
 * Forwards the product chosen in the chooser list to the dialog activity, which closes with that
 * product as its result. The activity creates one of these as a field and hands it to the adapter.
 */
package com.cyrifen.launcher.services.uber.productchooser;

import com.cyrifen.launcher.services.uber.UberProduct;

final class ActivityProductPickListener implements ProductPickListener {

    public static ProductPickListener create(UberProductChooserDialogActivity activity) {
        return new ActivityProductPickListener(activity);
    }

    private final UberProductChooserDialogActivity activity;

    private ActivityProductPickListener(UberProductChooserDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductPicked(final UberProduct product) {
        // The activity puts the product in a RESULT_OK intent and finishes.
        activity.finishWithProduct(product);
    }
}
