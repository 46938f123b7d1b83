/*
 * Base RecyclerView adapter for settings lists that turns row clicks into item selections. Holders
 * get the adapter itself as their ItemClickListener. onItemClick turns the clicked position into
 * an item through getItem and mapPosition and hands that item to the SelectionListener. Subclasses
 * add their own row types in createHolder and fall back here for the header (0) and divider (1)
 * types.
 */
package com.cyrifen.launcher.settings.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;

import java.security.InvalidParameterException;
import java.util.List;

public abstract class SettingsListAdapter<T> extends RecyclerView.Adapter implements ItemClickListener {

    protected ItemClickListener positionListener;
    protected List<T> items;
    protected SelectionListener<T> selectionListener;

    public SettingsListAdapter(List<T> items, SelectionListener<T> selectionListener) {
        this.items = items;
        this.selectionListener = selectionListener;
        // The position listener defaults to this adapter, so clicks land in onItemClick unless a
        // subclass replaces the field.
        positionListener = this;
    }

    /**
     * Types other than 0 and 1 must be handled by a subclass override before it delegates here,
     * because any other value throws.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh;
        switch (viewType) {
            case 0:
                vh = new HeaderViewHolder(parent, getTitleRes(), R.layout.list_item_settings_legal_header);
                break;
            case 1:
                vh = new DividerViewHolder(parent, R.layout.layout_divider_with_margins);
                break;
            default:
                throw new InvalidParameterException("View type " + viewType + " not found");
        }
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        // Non-selectable rows, such as headers and dividers, are skipped because their content is
        // fixed when they are built.
        if (holder.isSelectable()) {
            holder.bind(position, getItem(position));
        }
    }

    /**
     * With the identity mapPosition, position 3 reads items.get(3), and an index outside the list
     * makes List.get throw IndexOutOfBoundsException.
     */
    public T getItem(int i) {
        return items.get(mapPosition(i));
    }

    // maps an adapter position to an index in items
    public int mapPosition(int adapterPosition) {
        return adapterPosition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 2, so the row holder for each item comes from a subclass's
        // createHolder.
        return 2;
    }

    @Override
    public void onItemClick(int position) {
        if (selectionListener != null) {
            selectionListener.select(getItem(position));
        }
    }

    public abstract int getTitleRes();

}
