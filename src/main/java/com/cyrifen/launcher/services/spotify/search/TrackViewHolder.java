/*
 * Binds a TrackItem to a row with a title and a details line, and reports a click as onTrackClick
 * with the track of the item bound last.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.view.View;
import android.widget.TextView;

import com.cyrifen.launcher.R;

class TrackViewHolder extends SearchResultViewHolder<TrackItem> {

    private final TextView titleView;
    private final TextView detailsView;

    private TrackItem item;

    public TrackViewHolder(View view, SearchResultsListener listener) {
        super(view, listener);
        this.titleView = view.findViewById(R.id.TextView_trackTitle);
        this.detailsView = view.findViewById(R.id.TextView_trackDetails);
    }

    @Override
    protected void onItemClick() {
        // Reads the item from the latest bind, so the reported track follows the row's current
        // content after recycling.
        getListener().onTrackClick(item.getTrack());
    }

    @Override
    public void bind(TrackItem item) {
        this.item = item;
        titleView.setText(item.getTitle());
        detailsView.setText(item.getDetails());
    }
}
