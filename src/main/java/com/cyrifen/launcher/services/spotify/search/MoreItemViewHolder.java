/*
 * Shows the load-more row, whose ViewFlipper switches between children by the state stored in the
 * bound LoadMoreItem. A click starts loading through the listener, and finishLoading, reached
 * through LoadMoreCallback, returns the row to normal.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.view.View;
import android.widget.ViewFlipper;

import com.cyrifen.launcher.R;

public class MoreItemViewHolder extends SearchResultViewHolder<LoadMoreItem> {
    public ViewFlipper flipper;
    private LoadMoreItem item;

    public interface LoadMoreListener {
        void onLoadComplete();
    }

    public MoreItemViewHolder(View view, SearchResultsListener listener) {
        super(view, listener);
        this.flipper = (ViewFlipper) view.findViewById(R.id.ViewFlipper_moreItems);
    }

    protected void onItemClick() {
        // This check drops repeat clicks while a load is running, so loadMore is asked only once
        // until finishLoading clears the flag.
        if (!this.item.isLoading()) {
            this.item.setLoading(true);
            this.flipper.setDisplayedChild(this.item.getState());
            getListener().loadMore(LoadMoreCallback.create(this));
        }
    }

    final void finishLoading() {
        this.item.setLoading(false);
        this.flipper.setDisplayedChild(this.item.getState());
    }

    /**
     * State lives on the item, not the holder, so a recycled holder bound to an item that is
     * loading shows the loading child again.
     */
    public void bind(LoadMoreItem item) {
        this.item = item;
        this.flipper.setDisplayedChild(item.getState());
    }
}
