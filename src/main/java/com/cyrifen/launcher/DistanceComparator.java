/*
 * A raw comparator that orders TimeOfDay values by how far each lies from a fixed target, leaving
 * the distance arithmetic to ItemGroup.compareDistance.
 */
package com.cyrifen.launcher;

import com.cyrifen.launcher.util.TimeOfDay;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
    private final TimeOfDay target;

    private DistanceComparator(final TimeOfDay target) {
        this.target = target;
    }

    public static Comparator of(final TimeOfDay target) {
        return new DistanceComparator(target);
    }

    @Override
    public int compare(final Object lhs, final Object rhs) {
        // An argument that is not a TimeOfDay throws ClassCastException at this cast.
        return ItemGroup.compareDistance(target, (TimeOfDay)lhs, (TimeOfDay)rhs);
    }
}
