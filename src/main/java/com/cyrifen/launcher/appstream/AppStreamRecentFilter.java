/*
 * Stateless singleton predicate for AppStreamAppsFilter that accepts an ItemGroup only when
 * AppStreamAppsFilter.isMultiComponent reports true for it.
 */
package com.cyrifen.launcher.appstream;

import com.cyrifen.launcher.ItemGroup;

final class AppStreamRecentFilter implements AppStreamAppsFilter.AppFilterPredicate {
    private static final AppStreamRecentFilter INSTANCE = new AppStreamRecentFilter();

    private AppStreamRecentFilter() {}

    public static AppStreamAppsFilter.AppFilterPredicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean accept(ItemGroup group) {
        return AppStreamAppsFilter.isMultiComponent(group);
    }
}
