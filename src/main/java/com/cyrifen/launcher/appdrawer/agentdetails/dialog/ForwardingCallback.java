/*
 * Wraps another ActionChooserDialog.ActionListener. The close goes through the static
 * AgentDialogBase.dismiss, so it targets the dialog shown last, which is not necessarily the one
 * that fired.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.dialog;

import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;

// Passes each action on to the wrapped listener and then closes the dialog.
public class ForwardingCallback implements ActionChooserDialog.ActionListener {
    private final ActionChooserDialog.ActionListener delegate;

    public ForwardingCallback(ActionChooserDialog.ActionListener listener) {
        delegate = listener;
    }

    @Override
    public void onActionClick(ActionItem action) {
        delegate.onActionClick(action);
        // Runs after the delegate, so the dialog is still open while the delegate handles the
        // click; with no current dialog it does nothing.
        AgentDialogBase.dismiss();
    }

    @Override
    public void onActionLongClick(ActionItem action) {
        delegate.onActionLongClick(action);
        AgentDialogBase.dismiss();
    }

    @Override
    public void onActionEdit(ActionItem action) {
        delegate.onActionEdit(action);
        AgentDialogBase.dismiss();
    }

    @Override
    public boolean isDismissible() {
        return delegate.isDismissible();
    }
}
