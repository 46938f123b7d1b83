/*
 * A full-width divider of item type 6 with an empty title; any two dividers compare as equal.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import com.android.launcher3.LauncherAppState;

public class DividerItem implements GridItem {
    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException for anything but a DividerItem; otherwise the result
        // is always 0.
        return compareItems((DividerItem)another);
    }

    @Override
    public int getColumnCount() {
        return LauncherAppState.getInstance().getDeviceProfile().getAppDrawerColumnsSize();
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public String getTitle() {
        return "";
    }

    public int compareItems(DividerItem other) {
        return 0;
    }
}
