/*
 * A ColorItemGroup whose getExpectedSize reports 3 items; createEmpty builds one from a null item
 * list.
 */
package com.cyrifen.launcher.settings.lookandfeel.colors;

import java.util.List;

public class LightColorPalette extends ColorItemGroup {
    public LightColorPalette(List<ColorItem> items) {
        super(items);
    }

    @Override
    public int getExpectedSize() {
        return 3;
    }

    public static LightColorPalette createEmpty() {
        return new LightColorPalette(null);
    }
}
