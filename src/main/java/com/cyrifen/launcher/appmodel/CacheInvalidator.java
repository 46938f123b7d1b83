package com.cyrifen.launcher.appmodel;

import android.content.ComponentName;
import android.view.View;

import com.android.launcher3.ItemInfo;

/**
 * Reads what the drawer's analytics report about a clicked app icon.
 */
public final class CacheInvalidator {
    private CacheInvalidator() {
    }

    /**
     * The package name of the app whose icon was clicked, taken from the view's tag, or null when
     * the view carries no app.
     */
    public static String getSource(View view) {
        Object tag = view.getTag();
        // A null tag, a tag that is not an ItemInfo, and an item without a target component all
        // give null.
        if (tag instanceof ItemInfo) {
            ComponentName component = ((ItemInfo) tag).getTargetComponent();
            if (component != null) {
                return component.getPackageName();
            }
        }
        return null;
    }
}
