// Stand-in for the colour picker library's ColorPickerClickListener (com.github.QuadFlask:colorpicker), which is not served here.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Told the chosen colour when the picker dialog's button is pressed.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
