/*
 * Stateless singleton predicate for AppStreamAppsFilter that accepts an ItemGroup only when
 * AppStreamAppsFilter.isSingleComponent reports true for it.
 */
package com.cyrifen.launcher.appstream;

import com.cyrifen.launcher.ItemGroup;

final class AppStreamPinnedFilter implements AppStreamAppsFilter.AppFilterPredicate {
    private static final AppStreamPinnedFilter INSTANCE = new AppStreamPinnedFilter();

    private AppStreamPinnedFilter() {}

    public static AppStreamAppsFilter.AppFilterPredicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean accept(ItemGroup group) {
        return AppStreamAppsFilter.isSingleComponent(group);
    }
}
