/*
 * Represents one color entry of a settings screen. The constructor resolves the label and
 * description from string resources immediately. getColor looks up the default color resource on
 * each call unless a user-chosen value has been cached. ColorSettingsManager compares these items
 * against freshly built defaults to keep stored lists current.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import android.support.v4.content.ContextCompat;

import com.android.launcher3.LauncherAppState;

public class ColorItem {
    private String labelText;
    private String descriptionText;
    private int colorResId;
    private int cachedColor;

    public ColorItem(int labelTextResId, int descriptionTextResId, int colorResId) {
        labelText = LauncherAppState.getResources().getString(labelTextResId);
        descriptionText = LauncherAppState.getResources().getString(descriptionTextResId);
        this.colorResId = colorResId;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    // A cached color of 0 means "not set"; the default color resource is used then.
    public int getColor() {
        return cachedColor != 0 ? cachedColor : ContextCompat.getColor(LauncherAppState.getInstance().getContext(), colorResId);
    }

    public void setCachedColor(int color) {
        this.cachedColor = color;
    }

    public void resetCachedColor() {
        cachedColor = 0;
    }

    @Override
    public boolean equals(Object obj) {
        // The cached color is left out of the comparison, so an item the user recolored still
        // equals the default item built with the same texts and resource id.
        if (obj instanceof ColorItem) {
            ColorItem item = (ColorItem) obj;
            return labelText.equals(item.labelText) && descriptionText.equals(item.descriptionText) && colorResId == item.colorResId;
        }
        return super.equals(obj);
    }

    /**
     * True only when both texts match but the default color resource differs. The manager's sync
     * then swaps the item in place instead of inserting one.
     */
    public boolean hasColorChanged(ColorItem item) {
        return labelText.equals(item.labelText) && descriptionText.equals(item.descriptionText) && colorResId != item.colorResId;
    }

}
