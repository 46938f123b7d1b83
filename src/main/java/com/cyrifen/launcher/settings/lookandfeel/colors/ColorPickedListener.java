/*
 * Adapts the color picker dialog's positive-button callback: it keeps the ColorChangeListener and
 * ColorItem given to create and, when the user confirms, passes the picked color through
 * ColorDetailsFragment.onPickerColor to listener.onColorSelected.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.content.DialogInterface;

final class ColorPickedListener implements com.flask.colorpicker.builder.ColorPickerClickListener {
    private final ColorChangeListener listener;
    private final ColorItem color;

    private ColorPickedListener(ColorChangeListener _listener, ColorItem _color) {
        listener = _listener;
        color = _color;
    }

    public static com.flask.colorpicker.builder.ColorPickerClickListener create(ColorChangeListener listener, ColorItem color) {
        return new ColorPickedListener(listener, color);
    }

    @Override
    public void onClick(DialogInterface dialog, int newColor, Integer[] args) {
        ColorDetailsFragment.onPickerColor(listener, color, dialog, newColor, args);
    }
}
