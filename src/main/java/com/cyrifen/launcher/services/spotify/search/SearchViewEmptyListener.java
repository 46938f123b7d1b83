/*
 * Turns a click on the empty part of a RecyclerViewWithEmptyView into a call to
 * SpotifySearchView.onEditorDone.
 */
package com.cyrifen.launcher.services.spotify.search;

import com.cyrifen.launcher.appdrawer.RecyclerViewWithEmptyView;

final class SearchViewEmptyListener implements RecyclerViewWithEmptyView.OnNoChildClickListener {

    private final SpotifySearchView view;

    private SearchViewEmptyListener(SpotifySearchView view) {
        this.view = view;
    }

    public static RecyclerViewWithEmptyView.OnNoChildClickListener create(SpotifySearchView view) {
        return new SearchViewEmptyListener(view);
    }

    @Override
    public void onNoChildClick() {
        view.onEditorDone();
    }
}
