/*
 * Click listener that ActionChooserDialog.show sets on the dialog's content view. It calls
 * onOutsideClick, which dismisses the dialog and so clears its action list.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.view.View;

final class OutsideClickListener implements View.OnClickListener {
    private final ActionChooserDialog dialog;

    private OutsideClickListener(ActionChooserDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ActionChooserDialog dialog) {
        return new OutsideClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onOutsideClick(view);
    }
}
