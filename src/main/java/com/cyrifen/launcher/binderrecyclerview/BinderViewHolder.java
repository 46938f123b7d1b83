/*
 * Base row holder whose bind gets the adapter and the model item at that row.
 */
package com.cyrifen.launcher.binderrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BinderViewHolder<VM>
        extends RecyclerView.ViewHolder {
    public BinderViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(BinderAdapter adapter, VM model);
}
