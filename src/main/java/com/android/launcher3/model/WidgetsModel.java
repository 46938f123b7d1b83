/*
 * Holds the installed widget providers read from AppWidgetManager; both methods lock the model, so
 * isEmpty never sees a list half refilled.
 */
package com.android.launcher3.model;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget providers installed on the device, as last read by the loader.
 */
public class WidgetsModel {
    private final ArrayList<AppWidgetProviderInfo> mProviders = new ArrayList<>();

    public synchronized void update(Context context) {
        List<AppWidgetProviderInfo> providers =
                AppWidgetManager.getInstance(context).getInstalledProviders();
        mProviders.clear();
        // A null answer leaves the model empty rather than keeping the old providers.
        if (providers != null) {
            mProviders.addAll(providers);
        }
    }

    public synchronized boolean isEmpty() {
        return mProviders.isEmpty();
    }
}
