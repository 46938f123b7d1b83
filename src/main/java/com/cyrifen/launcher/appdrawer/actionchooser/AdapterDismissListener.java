/*
 * Dialog dismiss listener that clears the adapter's action list through
 * ActionChooserDialog.clearAdapterOnDismiss; ActionChooserDialog.create installs it as the
 * default.
 */
package com.cyrifen.launcher.appdrawer.actionchooser;

import android.content.DialogInterface;

final class AdapterDismissListener implements DialogInterface.OnDismissListener {
    private final ActionAdapter adapter;

    private AdapterDismissListener(ActionAdapter adapter) {
        this.adapter = adapter;
    }

    public static DialogInterface.OnDismissListener create(ActionAdapter adapter) {
        return new AdapterDismissListener(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ActionChooserDialog.clearAdapterOnDismiss(adapter, dialogInterface);
    }
}
