/*
 * Raw Comparator that casts both arguments to ItemGroup and delegates ordering to
 * AppStreamAppsFilter.compareBy with the TimeOfDay captured at creation; arguments of other types
 * throw ClassCastException.
 */
package com.cyrifen.launcher.appstream;

import com.cyrifen.launcher.ItemGroup;
import com.cyrifen.launcher.util.TimeOfDay;

import java.util.Comparator;

final class AppStreamComparator implements Comparator {
    private final TimeOfDay stats;

    private AppStreamComparator(TimeOfDay stats) {
        this.stats = stats;
    }

    public static Comparator create(TimeOfDay stats) {
        return new AppStreamComparator(stats);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return AppStreamAppsFilter.compareBy(stats, (ItemGroup) o1, (ItemGroup) o2);
    }
}
