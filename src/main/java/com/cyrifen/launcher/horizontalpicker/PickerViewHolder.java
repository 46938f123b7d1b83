/*
 * A base view holder for picker items that inflates its own row from a layout id. Binding flows
 * from the adapter into onBind, then through the final dispatchBind into the subclass's bindItem.
 */
package com.cyrifen.launcher.horizontalpicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class PickerViewHolder<T> extends RecyclerView.ViewHolder {

    public PickerViewHolder(ViewGroup parent, int layoutID) {
        super(inflateItemView(parent, layoutID));
    }

    private static View inflateItemView(ViewGroup parent, int layoutID) {
        // The row is not attached to the parent because RecyclerView adds item views itself; the
        // parent still supplies the layout parameters.
        return LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
    }

    final void dispatchBind(T item, int selectedPosition) {
        bindItem(item, selectedPosition);
    }

    protected abstract void onBind(PickerViewHolder<T> holder, T item, int selectedPosition);

    protected abstract void bindItem(T item, int position);

}
