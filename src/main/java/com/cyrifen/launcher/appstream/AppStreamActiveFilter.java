/*
 * Stateless singleton predicate for AppStreamAppsFilter that accepts an ItemGroup only when its
 * isEnabled() returns true; getInstance always returns the same shared instance.
 */
package com.cyrifen.launcher.appstream;

import com.cyrifen.launcher.ItemGroup;

final class AppStreamActiveFilter implements AppStreamAppsFilter.AppFilterPredicate {
    private static final AppStreamActiveFilter INSTANCE = new AppStreamActiveFilter();

    private AppStreamActiveFilter() {}

    public static AppStreamAppsFilter.AppFilterPredicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean accept(ItemGroup group) {
        return group.isEnabled();
    }
}
