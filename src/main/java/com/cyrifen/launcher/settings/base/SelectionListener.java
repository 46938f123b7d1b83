/*
 * Callback that receives the data item behind a clicked row.
 */
package com.cyrifen.launcher.settings.base;

public interface SelectionListener<T> {
    void select(T item);
}
