/*
 * Grid item that wraps an AppInfo; it reports item type 1, spans one column and takes its title
 * from the AppInfo. compareItems returns 0 for every pair, so all such items compare equal.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import com.android.launcher3.AppInfo;

public class AppInfoItem implements GridItem {
    private final AppInfo appInfo;

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException for an argument that is not an AppInfoItem.
        return compareItems((AppInfoItem) another);
    }

    public int compareItems(AppInfoItem another) {
        return 0;
    }

    public AppInfoItem(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getTitle() {
        return appInfo.getTitle();
    }
}
