package com.cyrifen.launcher.settings.lookandfeel.icons;

/**
 * Icon settings of one screen area, kept as the strings the pickers show: columns, icon size in
 * percent, rows (held in sizeName, home screen only) and label visibility. "-1" marks the default
 * value.
 */
public abstract class IconSettings {

    protected String columns;
    protected String iconSize;
    protected String sizeName;
    /**
     * Never set in this class, so false unless a subclass sets it.
     */
    protected boolean enabled;

    protected IconSettings (final String columns, final String iconSize) {
        this.columns = columns;
        this.iconSize = iconSize;
    }

    public String getColumns () {
        return columns;
    }

    public String getIconSize () {
        return iconSize;
    }

    /**
     * The rows are held in sizeName; null unless a subclass sets it.
     */
    public String getRows () {
        return sizeName;
    }

    public boolean isLabelsEnabled () {
        return enabled;
    }
}
