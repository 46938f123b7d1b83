/*
 * Predicate for AppStreamAppsFilter that accepts an ItemGroup when AppStreamAppsFilter.isNotInSet
 * reports it absent from the set given at creation, which is held by reference.
 */
package com.cyrifen.launcher.appstream;

import com.cyrifen.launcher.ItemGroup;

import java.util.Set;

final class AppStreamSetFilter implements AppStreamAppsFilter.AppFilterPredicate {
    private final Set apps;

    private AppStreamSetFilter(Set apps) {
        this.apps = apps;
    }

    public static AppStreamAppsFilter.AppFilterPredicate create(Set apps) {
        return new AppStreamSetFilter(apps);
    }

    @Override
    public boolean accept(ItemGroup group) {
        return AppStreamAppsFilter.isNotInSet(apps, group);
    }
}
