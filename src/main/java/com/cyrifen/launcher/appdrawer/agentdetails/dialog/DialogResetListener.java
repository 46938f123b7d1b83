/*
 * Holds one shared dismiss listener that show attaches to every chooser dialog. Its callback calls
 * reset, which is package-private, so this listener has to stay in this package.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.dialog;

import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;

// Clears the shared dialog reference once the dialog is dismissed.
final class DialogResetListener implements ActionChooserDialog.DismissListener {

    private static final DialogResetListener INSTANCE = new DialogResetListener();

    private DialogResetListener() {
    }

    public static ActionChooserDialog.DismissListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActionDismissed() {
        AgentDialogBase.reset();
    }
}
