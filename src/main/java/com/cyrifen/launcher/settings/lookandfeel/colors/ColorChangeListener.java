package com.cyrifen.launcher.settings.lookandfeel.colors;

/**
 * This is a custom listener created for the color picker.
 */
public interface ColorChangeListener {
    /**
     * Called when a new color was chosen
     * @param item The selected {@link ColorItem}
     * @param newColor New color code
     */
    public void onColorSelected(ColorItem item, int newColor);

    /**
     * Called when a color was not chosen. Meaning, the user canceled or choose not to change the
     * value.
     */
    public void onSelectionCancelled();
}
