/*
 * RecyclerView adapter for search results. getItemViewType reads the item's view type,
 * onCreateViewHolder inflates the matching row, and onBindViewHolder binds the item to it. The
 * list is replaced as a whole through setItems.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;

import java.util.ArrayList;
import java.util.List;

class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {

    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;

    private final List<SearchResultItem> items = new ArrayList<>();
    private final SearchResultsListener listener;

    /**
     * The layout is stored as the SearchResultsListener that every holder gets, so
     * SpotifySearchResultsLayout must implement that interface for this to compile.
     */
    public SearchResultsAdapter(SpotifySearchResultsLayout listener) {
        this.listener = listener;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchResultViewHolder viewHolder = null;

        ensureInflater(parent.getContext());

        // The cases match the items' getViewType values: TrackItem 0, PlaylistItem 1, LoadMoreItem
        // 2.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.list_item_spotify_track, parent, false);
                viewHolder = new TrackViewHolder(view, listener);
                break;
            }

            case 1: {
                View view = inflater.inflate(R.layout.list_item_spotify_playlist, parent, false);
                viewHolder = new PlaylistViewHolder(view, listener);
                break;
            }

            case 2: {
                View view = inflater.inflate(R.layout.list_item_spotify_more, parent, false);
                viewHolder = new MoreItemViewHolder(view, listener);
                break;
            }
        }

        return viewHolder;
    }

    private void ensureInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    /**
     * bind is unchecked here; it works because the holder for this position was created from the
     * same item's view type, so a holder never gets an item of another class.
     */
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list do not
     * show up; every row is redrawn after the swap.
     */
    public void setItems(List<SearchResultItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
