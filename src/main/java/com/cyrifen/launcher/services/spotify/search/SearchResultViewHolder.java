/*
 * Base holder for result rows. The constructor sets a click listener on the row view, and a click
 * goes through handleClick to the subclass's onItemClick, which reports to the shared
 * SearchResultsListener.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class SearchResultViewHolder<T extends SearchResultItem> extends RecyclerView.ViewHolder {

    private final SearchResultsListener listener;

    public SearchResultViewHolder(View view, SearchResultsListener listener) {
        super(view);
        this.listener = listener;
        view.setOnClickListener(SearchResultClickListener.create(this));
    }

    /**
     * The clicked view is not used; only the bound item matters.
     */
    void handleClick(View view) {
        onItemClick();
    }

    protected abstract void onItemClick();

    protected SearchResultsListener getListener() {
        return listener;
    }

    public abstract void bind(T t);
}
