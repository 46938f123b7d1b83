/*
 * Binds a PlaylistItem to a row with art, name and track-count text, and reports a click on the
 * row as onPlaylistClick with the bound item's playlist.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyrifen.launcher.R;

public class PlaylistViewHolder extends SearchResultViewHolder<PlaylistItem> {

    private ImageView artView;
    private final TextView nameView;
    private final TextView detailsView;

    private PlaylistItem item;

    public PlaylistViewHolder(View view, SearchResultsListener listener) {
        super(view, listener);
        this.artView = (ImageView) view.findViewById(R.id.ImageView_playlistIcon);
        this.nameView = (TextView) view.findViewById(R.id.TextView_playlistName);
        this.detailsView = (TextView) view.findViewById(R.id.TextView_playlistDetails);
    }

    @Override
    protected void onItemClick() {
        // Uses the item from the latest bind, so a click before any bind has no item to read.
        getListener().onPlaylistClick(this.item.getPlaylist());
    }

    @Override
    public void bind(PlaylistItem item) {
        this.item = item;
        this.nameView.setText(item.getName());
        this.detailsView.setText(item.getDetails());
        // Picasso shows the placeholder until the image loads, and a new load into the same view
        // replaces the earlier request when a holder is recycled.
        Picasso.with(this.artView.getContext())
                .load(item.getImageUrl())
                .placeholder(R.drawable.playlist_placeholder_56dp)
                .into(this.artView);
    }
}
