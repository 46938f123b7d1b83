/*
 * Holds one grid layout as fixed numbers, set at construction and read back through getters.
 * Unlike IconSettings, which keeps picker strings with "-1" for defaults, nothing here is parsed,
 * checked or defaulted, so any int given is returned unchanged.
 */
package com.cyrifen.launcher.settings.lookandfeel.layout;

/**
 * A grid layout as numbers: columns, rows, icon size in percent and whether labels show.
 */
public class AppDrawerLayoutSettings {

    private final int columns;
    private final int rows;
    private final int iconSizePercent;
    private final boolean labelsNameEnabled;

    public AppDrawerLayoutSettings(int columns, int rows, int iconSizePercent,
                                   boolean labelsNameEnabled) {
        this.columns = columns;
        this.rows = rows;
        this.iconSizePercent = iconSizePercent;
        this.labelsNameEnabled = labelsNameEnabled;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int getIconSizePercent() {
        return iconSizePercent;
    }

    public boolean isLabelsNameEnabled() {
        return labelsNameEnabled;
    }
}
