/*
 * A RecyclerView adapter for the horizontal picker that tracks which item sits in the middle of
 * the visible range. A scroll listener attached in the constructor recomputes that index on every
 * scroll, redraws the old and new centre items and notifies the PickerListener. It also reports
 * the current item when scrolling stops. Binding passes the centred index to each holder so that
 * the holder can style itself, and holders come from createHolder, which builds ItemViewHolder by
 * default.
 */
package com.cyrifen.launcher.horizontalpicker;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PickerAdapter<T> extends RecyclerView.Adapter {

    private PickerListener<T> listener;
    /**
     * selectedIndex is updated on every scroll, while centeredIndex moves only when the centre
     * changes and is the index that gets redrawn; both start at -1, meaning nothing is centred
     * yet.
     */
    private int selectedIndex = -1;
    private int centeredIndex = -1;


    public PickerAdapter(final List<T> items, final RecyclerView recyclerView) {
        this.items = items;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int startPosition = manager.findFirstVisibleItemPosition();
                int endPosition = manager.findLastVisibleItemPosition();
                // The midpoint of the first and last visible positions, truncated: visible
                // positions 2 to 5 give (7 + 0.5) / 2 = 3.75, so 3, and positions 2 to 4 give
                // 3.25, also 3.
                int centerPosition = (int) ((Math.abs(endPosition + startPosition) + 0.5) / 2.0);
                selectedIndex = centerPosition;
                // Reacts only when the centre has changed to a non-negative index.
                if (centeredIndex != selectedIndex && ((selectedIndex > -1 && centeredIndex > -1) || (centeredIndex == -1 && selectedIndex > -1))) {
                    // Redraws the previously centered item so the previously bold item loses its
                    // style.
                    if (centeredIndex > -1)
                        notifyItemChanged(centeredIndex);
                    centeredIndex = selectedIndex;
                    notifyItemChanged(centeredIndex);
                    if (listener != null)
                        listener.onItemCentered(getSelectedItem());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle is reported on every stop, even when the centred item has not changed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null)
                    listener.onScrollIdle(getSelectedItem());
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    PickerAdapter(RecyclerView recyclerView) {
        this(new ArrayList<T>(), recyclerView);
    }

    public void setListener(PickerListener<T> listener) {
        this.listener = listener;
    }

    //**************************************************************************************
    //
    //    Adapter methods
    //
    //**************************************************************************************

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((PickerViewHolder<T>) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PickerViewHolder<T> createHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder<>(parent);
    }

    public void bindHolder(PickerViewHolder<T> viewHolder, int position) {
        // Passes selectedIndex as the centred position that the holder compares against for its
        // highlight.
        viewHolder.onBind(viewHolder, items.get(position), selectedIndex);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Rebinds all items and leaves both selection indices as they were.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    private List<T> items;

    T getSelectedItem() {
        // Before any scroll the index is -1, so the first item is returned.
        return selectedIndex < 0 ? items.get(0) : items.get(selectedIndex);
    }
}
