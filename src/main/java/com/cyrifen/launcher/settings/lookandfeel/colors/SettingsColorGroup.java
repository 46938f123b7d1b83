/*
 * Color group of the Settings screen; the manager expects 9 items. createEmpty gives a null list,
 * which the manager replaces with defaults.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import java.util.List;

public class SettingsColorGroup extends ColorItemGroup {

    public SettingsColorGroup(List<ColorItem> items) {
        super(items);
    }

    @Override
    public int getExpectedSize() {
        return 9;
    }

    public static SettingsColorGroup createEmpty() {
        return new SettingsColorGroup(null);
    }
}
