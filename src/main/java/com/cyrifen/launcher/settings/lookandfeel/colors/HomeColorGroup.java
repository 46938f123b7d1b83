/*
 * Color group of the Home screen; the manager expects 3 items. createEmpty gives a null list,
 * which the manager replaces with defaults.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import java.util.List;

public class HomeColorGroup extends ColorItemGroup {

    public HomeColorGroup(List<ColorItem> items) {
        super(items);
    }

    @Override
    public int getExpectedSize() {
        return 3;
    }

    public static HomeColorGroup createEmpty() {
        return new HomeColorGroup(null);
    }
}
