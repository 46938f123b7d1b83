/*
 * A singleton dismiss listener for the Uber action chooser: when the dialog is dismissed it clears
 * UberActionChooser's stored dialog, so a later UberActionChooser.dismiss call does nothing.
 */
package com.cyrifen.launcher.services.uber;

import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;

final class ChooserDismissCallback implements ActionChooserDialog.DismissListener {
    private static final ChooserDismissCallback INSTANCE = new ChooserDismissCallback();

    private ChooserDismissCallback() {
    }

    public static ActionChooserDialog.DismissListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActionDismissed() {
        UberActionChooser.clear();
    }
}
