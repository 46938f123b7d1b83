/*
 * A ColorItemGroup whose getExpectedSize reports 15 items; createEmpty builds one from a null item
 * list.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import java.util.List;

public class DarkColorPalette extends ColorItemGroup {
    public DarkColorPalette(List<ColorItem> items) {
        super(items);
    }

    @Override
    public int getExpectedSize() {
        return 15;
    }

    public static DarkColorPalette createEmpty() {
        return new DarkColorPalette(null);
    }
}
