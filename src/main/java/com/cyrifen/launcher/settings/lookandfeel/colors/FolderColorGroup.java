/*
 * Color group of the Folders screen; the manager expects 4 items. createEmpty gives a null list,
 * which the manager replaces with defaults.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import java.util.List;

public class FolderColorGroup extends ColorItemGroup {

    public FolderColorGroup(List<ColorItem> items) {
        super(items);
    }

    @Override
    public int getExpectedSize() {
        return 4;
    }

    public static FolderColorGroup createEmpty() {
        return new FolderColorGroup(null);
    }

}
