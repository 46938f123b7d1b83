/*
 * Forwards the cancel button click to the progress dialog, which finishes without setting a
 * result, so its caller receives the canceled result.
 */
package com.cyrifen.launcher.services.progressindicator;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    private final ProgressIndicatorDialog dialog;

    private DialogCancelClickListener(ProgressIndicatorDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener forDialog(ProgressIndicatorDialog dialog) {
        return new DialogCancelClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        this.dialog.onCancelClicked(view);
    }
}
