/*
 * Relays a cancel of the color picker dialog through ColorDetailsFragment.onPickerCancel to the
 * listener's onSelectionCancelled, which ColorDetailsFragment leaves empty, so the item keeps its
 * color.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.content.DialogInterface;

final class PickerCancelListener implements DialogInterface.OnCancelListener {
    private final ColorChangeListener listener;

    private PickerCancelListener(ColorChangeListener _listener) {
        listener = _listener;
    }

    public static DialogInterface.OnCancelListener create(ColorChangeListener listener) {
        return new PickerCancelListener(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ColorDetailsFragment.onPickerCancel(listener, dialog);
    }
}
