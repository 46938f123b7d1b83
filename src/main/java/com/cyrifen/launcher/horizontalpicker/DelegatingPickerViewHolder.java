/*
 * Forwards the adapter's bind call to dispatchBind and drops the holder argument, so subclasses
 * only implement bindItem.
 */
package com.cyrifen.launcher.horizontalpicker;

import android.view.ViewGroup;

public abstract class DelegatingPickerViewHolder<T> extends PickerViewHolder<T> {

    public DelegatingPickerViewHolder(ViewGroup parent, int layoutID) {
        super(parent, layoutID);
    }

    @Override
    public void onBind(PickerViewHolder<T> holder, T item, int centeredPosition) {
        dispatchBind(item, centeredPosition);
    }
}
