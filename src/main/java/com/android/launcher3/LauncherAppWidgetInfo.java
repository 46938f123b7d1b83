package com.android.launcher3;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;

/**
 * A widget placed on the workspace: its id with the widget host, its provider and its view.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId;
    public ComponentName providerName;
    public AppWidgetHostView hostView;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
    }

    /**
     * A widget's target is its provider, so component and package filters match widgets by
     * provider.
     */
    @Override
    public ComponentName getTargetComponent() {
        return providerName;
    }

    @Override
    void unbind() {
        // Only the view is dropped; the id and provider stay so the widget can be bound again.
        hostView = null;
    }
}
