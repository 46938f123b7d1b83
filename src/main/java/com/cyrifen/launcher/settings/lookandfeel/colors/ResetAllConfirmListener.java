/*
 * Positive-button handler of ColorListFragment's reset-all dialog: it calls onResetConfirmed,
 * which resets every palette through ColorSettingsManager.resetAll, then repaints the screen and
 * refreshes the list.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.content.DialogInterface;

final class ResetAllConfirmListener implements DialogInterface.OnClickListener {
    private final ColorListFragment fragment;

    private ResetAllConfirmListener(ColorListFragment _fragment) {
        fragment = _fragment;
    }

    public static DialogInterface.OnClickListener create(ColorListFragment fragment){
        return new ResetAllConfirmListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onResetConfirmed(dialog, which);
    }
}
