/*
 * Positive-button handler of the per-screen reset dialog: onResetConfirmed resets the fragment's
 * colorType through ColorSettingsManager.resetScreen, reapplies the Settings colors and rebinds
 * the rows.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.content.DialogInterface;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
    private final ColorDetailsFragment fragment;

    private ResetConfirmListener(ColorDetailsFragment _fragment) {
        fragment = _fragment;
    }

    public static DialogInterface.OnClickListener create(ColorDetailsFragment fragment) {
        return new ResetConfirmListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onResetConfirmed(dialog, which);
    }
}
