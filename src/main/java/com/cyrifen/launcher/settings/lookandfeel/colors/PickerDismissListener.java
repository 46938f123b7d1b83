/*
 * Holds the ColorDetailsFragment that opened the color picker and, when the dialog is dismissed,
 * whether by confirming or cancelling, has it drop its pickerDialog reference through
 * onPickerDismiss.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.content.DialogInterface;

final class PickerDismissListener implements DialogInterface.OnDismissListener {
    private final ColorDetailsFragment fragment;

    private PickerDismissListener(ColorDetailsFragment _fragment) {
        fragment = _fragment;
    }

    public static DialogInterface.OnDismissListener create(ColorDetailsFragment fragment) {
        return new PickerDismissListener(fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.onPickerDismiss(dialog);
    }
}
