/*
 * Backs the app drawer grid with one flat list of items, which are told apart by integer type
 * codes: 1 for a shortcut, 5 for a category header and 6 for a divider. setItems replaces the list
 * and works out each item's position inside its section in advance. Binding hands that position,
 * along with the current header text, to the view holder. The span lookup lets an item cover as
 * many grid columns as it reports, and the item count hides a trailing divider.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.BubbleTextView;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.DrawerIcon;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter {

    private final AppGridItemClickListener itemClickListener;
    public final DrawerIcon deviceIcons;
    private final List<GridItem> items;
    //sectionedItems pairs every GridItem with its position inside its section. Items of
    //type 5 (category header) and 6 (divider) always have position 0.
    private final List<android.support.v4.util.Pair<GridItem, Integer>> sectionedItems;
    private LayoutInflater inflater;
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private String header;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridViewHolder((AppGridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createGridViewHolder(viewGroup, type);
    }

    public AppGridAdapter(AppGridLayout itemClickListener, DrawerIcon deviceIcons) {
        items = new ArrayList<>();
        sectionedItems = new ArrayList<>();
        this.itemClickListener = itemClickListener;
        this.deviceIcons = deviceIcons;
        // The lookup reads the live items list, so spans always follow the most recent setItems.
        // An item that reports the layout's full column count takes a whole row.
        this.spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position).getColumnCount();
            }
        };
    }


    public AppGridViewHolder createGridViewHolder(ViewGroup viewGroup, int viewType) {
        AppGridViewHolder viewHolder = null;

        ensureInflater(viewGroup.getContext());
        // View types come from getItemViewType. Only types 1, 5 and 6 produce a holder here, and
        // any other type returns null.
        switch (viewType) {
            case 1: {
                BubbleTextView view =
                        (BubbleTextView) inflater
                                .inflate(R.layout.list_item_shortcut, viewGroup, false);
                viewHolder = new AppViewHolder(view, itemClickListener, deviceIcons);
                break;
            }
            case 5: {
                View view =
                        inflater.inflate(R.layout.list_item_category_header, viewGroup, false);
                viewHolder = new HeaderViewHolder(view, itemClickListener, deviceIcons);
                break;
            }
            case 6: {
                View view =
                        inflater.inflate(R.layout.list_item_divider, viewGroup, false);
                viewHolder = new DividerViewHolder(view, itemClickListener, deviceIcons);
                break;
            }
        }
        return viewHolder;
    }


    protected LayoutInflater getInflater(final Context context) {
        ensureInflater(context);
        return inflater;
    }


    protected AppGridItemClickListener getItemClickListener() {
        return itemClickListener;
    }


    private void ensureInflater(final Context context) {
        if (null == inflater) {
            // The inflater is created once, from the first context seen, and reused for every
            // later view.
            inflater = LayoutInflater.from(context);
        }
    }


    GridItem getItem(int position) {
        // Only the upper bound is checked here, and a negative position is left to the list
        // itself.
        if (position >= items.size()) {
            throw new IndexOutOfBoundsException();
        }
        return items.get(position);
    }

    public void bindGridViewHolder(AppGridViewHolder viewHolder, int position) {
        // The position indexes sectionedItems, whose entries line up with items only for items of
        // types 1, 4, 5 and 6, which are the types setItems records.
        android.support.v4.util.Pair<GridItem, Integer> gridItemSectionPair = getSectionedItem(position);
        viewHolder.bind(gridItemSectionPair, header);
    }

    @Override
    public int getItemCount() {
        // The first check only tests that the list is not empty. For example, 10 items ending in a
        // divider report 9, so the final divider is never shown, and an empty list reports 0.
        if (items.size() - 1 > -1 && items.get(items.size() - 1).getItemType() == 6) {
            return items.size() - 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }


    <T extends GridItem> void setItems(List<T> items, String header) {
        this.items.clear();
        this.items.addAll(items);
        this.sectionedItems.clear();
        this.header = header;

        // Example: header, app, app, divider, header, app yields section positions 0, 0, 1, 0, 0,
        // 0.
        int sectionPosition = 0;
        //Items of type 5 and 6 start a new section at position 0. Items of type 1 and 4 get
        //increasing positions inside the current section, starting at 0. Other types are
        //skipped.
        for (T item : items) {
            switch (item.getItemType()) {
                case 5:
                case 6:
                    this.sectionedItems.add(new android.support.v4.util.Pair(item, 0));
                    sectionPosition = 0;
                    break;
                case 1:
                case 4:
                    this.sectionedItems.add(new android.support.v4.util.Pair(item, sectionPosition));
                    sectionPosition++;
                    break;
            }
        }
        // One full-data notify covers the replaced list, because no per-item changes are tracked.
        notifyDataSetChanged();
    }


    private android.support.v4.util.Pair<GridItem, Integer> getSectionedItem(int position) {
        if (position >= sectionedItems.size()) {
            throw new IndexOutOfBoundsException();
        }
        return sectionedItems.get(position);
    }


    GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }
}
