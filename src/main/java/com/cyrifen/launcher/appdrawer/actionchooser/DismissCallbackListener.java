/*
 * Dialog dismiss listener that hands the caller's DismissListener to
 * ActionChooserDialog.notifyDismissed, which runs the callback and then clears the adapter's list.
 * It replaces the AdapterDismissListener set up in create, because a dialog holds only one dismiss
 * listener.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.content.DialogInterface;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    private final ActionChooserDialog dialog;
    private final ActionChooserDialog.DismissListener dismissCallback;

    private DismissCallbackListener(ActionChooserDialog dialog, ActionChooserDialog.DismissListener dismissCallback) {
        this.dialog = dialog;
        this.dismissCallback = dismissCallback;
    }

    public static DialogInterface.OnDismissListener create(ActionChooserDialog dialog, ActionChooserDialog.DismissListener dismissCallback) {
        return new DismissCallbackListener(dialog, dismissCallback);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.notifyDismissed(dismissCallback, dialogInterface);
    }
}
