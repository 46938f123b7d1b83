// Stand-in for the colour picker library's ColorPickerDialogBuilder (com.github.QuadFlask:colorpicker), which is not served here.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * Builds an AlertDialog that shows a ColorPickerView and hands the selected colour to the
 * positive button's listener.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private int initialColor;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int positiveTextResId;
    private ColorPickerClickListener positiveListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /**
     * How many swatches the ring holds.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    /**
     * Leaves out the lightness and alpha sliders; this dialog has only the swatch ring.
     */
    public ColorPickerDialogBuilder noSliders() {
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textResId, ColorPickerClickListener listener) {
        positiveTextResId = textResId;
        positiveListener = listener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView pickerView = new ColorPickerView(context, initialColor, wheelType, density);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(pickerView);
        if (positiveListener != null) {
            final ColorPickerClickListener listener = positiveListener;
            builder.setPositiveButton(positiveTextResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int color = pickerView.getSelectedColor();
                    listener.onClick(dialog, color, new Integer[] {color});
                }
            });
        }
        return builder.create();
    }
}
