/*
 * A single shared instance that orders PayloadQueue.QueueEntry objects by ascending order value;
 * it is raw-typed, so an argument of any other type fails with ClassCastException.
 */
package com.cyrifen.launcher.rules.payload;

import java.util.Comparator;

final class EntryOrderComparator implements Comparator {

    private static final EntryOrderComparator instance = new EntryOrderComparator();

    private EntryOrderComparator() {
    }

    public static Comparator instance() {
        return instance;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return PayloadQueue.compareOrder((PayloadQueue.QueueEntry)o1, (PayloadQueue.QueueEntry)o2);
    }
}
