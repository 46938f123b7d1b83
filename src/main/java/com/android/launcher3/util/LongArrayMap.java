package com.android.launcher3.util;

import android.util.LongSparseArray;

import java.util.Iterator;

/**
 * A map from item ids to values that can be walked with for-each, in key order.
 */
public class LongArrayMap<E> extends LongSparseArray<E> implements Iterable<E> {

    @Override
    public Iterator<E> iterator() {
        // Values are walked by index, so they come in ascending key order.
        return new Iterator<E>() {
            private int mNextIndex = 0;

            @Override
            public boolean hasNext() {
                return mNextIndex < size();
            }

            @Override
            public E next() {
                return valueAt(mNextIndex++);
            }

            @Override
            public void remove() {
                // The index steps back so the element that moves into the removed slot is not
                // skipped.
                removeAt(--mNextIndex);
            }
        };
    }
}
