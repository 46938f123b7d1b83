/*
 * Click listener that hands each click to StyledTimePickerDialog.onContentClick, which dismisses
 * that dialog. It can only be built through create, because the constructor is private.
 */
package com.cyrifen.launcher.services.timepicker;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    private final StyledTimePickerDialog dialog;

    private DismissOnClickListener(StyledTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(StyledTimePickerDialog dialog) {
        return new DismissOnClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        this.dialog.onContentClick(view);
    }
}
