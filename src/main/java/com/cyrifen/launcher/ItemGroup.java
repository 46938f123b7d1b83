/*
 * A named group with an on/off flag and a growable list of TimeOfDay items. findNearest picks the
 * item closest to a given time, using compareDistance through DistanceComparator. Groups count as
 * equal when their names match, whatever their flag or items.
 */
package com.cyrifen.launcher;

import com.cyrifen.launcher.util.TimeOfDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ItemGroup {
    private final String name;
    private final boolean enabled;

    private final List<TimeOfDay> items;

    public ItemGroup(final String name, final boolean enabled) {
        this(name, enabled, new TimeOfDay[0]);
    }

    public ItemGroup(final String name, final boolean enabled, final TimeOfDay... items) {
        this.name = name;
        this.enabled = enabled;
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // addItem needs to append.
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public List<TimeOfDay> getItems() {
        // Returns the live list, so a caller's changes alter this group.
        return items;
    }

    public TimeOfDay findNearest(final TimeOfDay from) {
        if(items.isEmpty()) {
            return null;
        }

        // Returns null for an empty group; when several items are equally close, Collections.min
        // keeps the first one in list order.
        return Collections.min(new ArrayList<>(items), DistanceComparator.of(from));
    }

    static int compareDistance(final TimeOfDay from, final TimeOfDay lhs, final TimeOfDay rhs) {
        final int lhsDistance = lhs.secondsBetween(from);
        final int rhsDistance = rhs.secondsBetween(from);
        // Orders by secondsBetween against from in ascending order; distances of 30 and 90 give
        // -1, so lhs counts as nearer.
        return lhsDistance < rhsDistance ? -1 : lhsDistance == rhsDistance ? 0 : 1;
    }

    public ItemGroup copy() {
        // The copy gets its own list but shares the same TimeOfDay objects.
        return items.size() == 0 ? new ItemGroup(name, enabled) : new ItemGroup(name, enabled, items.toArray(new TimeOfDay[items.size()]));
    }

    @Override
    public boolean equals(final Object o) {
        if(o instanceof ItemGroup) {
            // Compares names only, so two groups with the same name and different items or flags
            // are equal.
            return name.equals(((ItemGroup)o).getName());
        }
        else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        return name + ", " + enabled;
    }

    public void addItem(final long itemTimestamp) {
        // The timestamp is wrapped in a new TimeOfDay and appended to the end of the list without
        // a duplicate check.
        items.add(new TimeOfDay(itemTimestamp));
    }
}
