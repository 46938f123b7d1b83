/*
 * Receives the centred item whenever the centre changes, and again whenever scrolling comes to
 * rest.
 */
package com.cyrifen.launcher.horizontalpicker;

public interface PickerListener<T> {

    void onItemCentered(T item);

    void onScrollIdle(T item);
}
