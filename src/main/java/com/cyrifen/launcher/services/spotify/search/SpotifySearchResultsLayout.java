/*
 * Hosts the results list and its empty view, and is handed to the adapter it creates as that
 * adapter's listener. Item clicks and load-more requests are forwarded to whichever listener was
 * set. A no-op listener is the default, so forwarding never meets null. Taps on the empty view,
 * and on a list with no child, go to optional listeners that may be left unset.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.RecyclerViewWithEmptyView;
import com.cyrifen.launcher.services.spotify.model.Playlist;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;

import java.util.List;

public class SpotifySearchResultsLayout extends FrameLayout implements SearchResultsListener {

    private RecyclerViewWithEmptyView.OnNoChildClickListener noChildClickListener;
    private OnEmptyViewClickListener emptyClickListener;

    /**
     * Starts as a no-op so clicks made before a listener is set are ignored;
     * resetItemClickListener restores this state.
     */
    private SearchResultsListener itemClickListener = new NoOpListener();

    private EmptyView emptyView;
    private RecyclerViewWithEmptyView recyclerView;
    private SearchResultsAdapter adapter;

    public SpotifySearchResultsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    public void setSpotifySearchItemClickListener(final SearchResultsListener listener) {
        itemClickListener = listener;
    }

    public void setOnEmptyViewClickListener(final OnEmptyViewClickListener listener) {
        emptyClickListener = listener;
    }

    public void setOnNoChildClickListener(final RecyclerViewWithEmptyView.OnNoChildClickListener listener) {
        noChildClickListener = listener;
    }

    private void setupViews() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerViewWithEmptyView) findViewById(R.id.RecyclerView_searchResults);
        recyclerView.setHasFixedSize(true);
        setupEmptyView();

        recyclerView.setOnNoChildClickListener(ResultsLayoutEmptyListener.create(this));

        setAdapter(new SearchResultsAdapter(this));
    }

    void notifyNoChildClick() {
        if (noChildClickListener != null) {
            noChildClickListener.onNoChildClick();
        }
    }

    /**
     * Each call installs a fresh vertical LinearLayoutManager along with the adapter.
     * SpotifySearchView uses this to replace the adapter created in setupRecyclerView.
     */
    public void setAdapter(final SearchResultsAdapter adapter) {
        this.adapter = adapter;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * Needs an EmptyView with id Layout_emptyView in the layout; setupEmptyView skips wiring when
     * it is missing.
     */
    public void setEmptyView(final EmptyViewConfig config) {
        emptyView.setViewModel(config);
    }

    private void setupEmptyView() {
        emptyView = (EmptyView) findViewById(R.id.Layout_emptyView);
        // Without an empty view, the list gets none and no click listener is registered.
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setOnClickListener(ResultsLayoutClickListener.create(this));
        }
    }

    void onEmptyViewClick(final View v) {
        if (emptyClickListener != null) {
            emptyClickListener.onClick();
        }
    }

    /**
     * Replaces all items at once. scrollToTop jumps to position 0; new searches pass true, while
     * load-more refreshes pass false and keep the current position.
     */
    public void setResults(final List<SearchResultItem> items, final boolean scrollToTop) {
        adapter.setItems(items);
        if (scrollToTop) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The three listener methods only forward to the current item listener.
     */
    @Override public void onTrackClick(final SpotifyTrack track) {
        itemClickListener.onTrackClick(track);
    }

    @Override public void onPlaylistClick(final Playlist playlist) {
        itemClickListener.onPlaylistClick(playlist);
    }

    @Override public void loadMore(final MoreItemViewHolder.LoadMoreListener callback) {
        itemClickListener.loadMore(callback);
    }

    public void resetItemClickListener() {
        itemClickListener = new NoOpListener();
    }

    public interface OnEmptyViewClickListener {

        void onClick();
    }
}
