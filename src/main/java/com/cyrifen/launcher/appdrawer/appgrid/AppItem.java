/*
 * A titled grid entry of item type 5 that spans the full drawer column count from the device
 * profile and is ordered by its title.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import com.android.launcher3.LauncherAppState;

public class AppItem implements GridItem {
    private final String title;

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException for anything but an AppItem. String.compareTo is
        // case-sensitive, so "Zebra" sorts before "apple" because 'Z' (90) is below 'a' (97).
        return compareLabel((AppItem)another);
    }

    public AppItem(String title) {
        this.title = title;
    }

    public String getLabel() {
        return title;
    }

    @Override
    public int getColumnCount() {
        return LauncherAppState.getInstance().getDeviceProfile().getAppDrawerColumnsSize();
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public int compareLabel(AppItem o) {
        AppItem other = o;
        return getTitle().compareTo(other.getTitle());
    }
}
