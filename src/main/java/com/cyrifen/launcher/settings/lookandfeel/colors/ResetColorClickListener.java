/*
 * Click handler for the reset button of ColorDetailsFragment; onResetClick only opens a
 * confirmation dialog, so no colors change until that dialog's positive button is pressed.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.view.View;

final class ResetColorClickListener implements View.OnClickListener {
    private final ColorDetailsFragment fragment;

    private ResetColorClickListener(ColorDetailsFragment _fragment) {
        fragment = _fragment;
    }

    public static View.OnClickListener create(ColorDetailsFragment fragment) {
        return new ResetColorClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onResetClick(view);
    }
}
