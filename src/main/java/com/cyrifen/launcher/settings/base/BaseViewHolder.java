/*
 * Base row holder for settings lists: it inflates its layout into the parent and keeps the
 * listener that the row reports clicks to. SettingsListAdapter.bindItem calls bind only when
 * isSelectable is true, so these defaults leave a row static.
 */
package com.cyrifen.launcher.settings.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected ItemClickListener listener;

    public BaseViewHolder(ViewGroup parent, ItemClickListener listener, int layoutRes) {
        super(inflate(parent, layoutRes));
        this.listener = listener;
    }

    /**
     * Static because it runs inside the super constructor call, before any field is set.
     * attachToRoot is false because RecyclerView adds the view itself.
     */
    private static View inflate(ViewGroup parent, @LayoutRes int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutRes, parent, false);
    }

    public boolean isSelectable() {
        return false;
    }

    public void bind(int position, T item) {
        // left blank for ui-only holders
    }

}
