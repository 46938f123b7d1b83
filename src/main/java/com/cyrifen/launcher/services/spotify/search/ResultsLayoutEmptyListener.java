/*
 * Turns a click on the empty area of a RecyclerViewWithEmptyView into a call to
 * SpotifySearchResultsLayout.notifyNoChildClick.
 */
package com.cyrifen.launcher.services.spotify.search;

import com.cyrifen.launcher.appdrawer.RecyclerViewWithEmptyView;

final class ResultsLayoutEmptyListener implements RecyclerViewWithEmptyView.OnNoChildClickListener {

    private final SpotifySearchResultsLayout layout;

    private ResultsLayoutEmptyListener(SpotifySearchResultsLayout layout) {
        this.layout = layout;
    }

    public static RecyclerViewWithEmptyView.OnNoChildClickListener create(SpotifySearchResultsLayout layout) {
        return new ResultsLayoutEmptyListener(layout);
    }

    @Override
    public void onNoChildClick() {
        layout.notifyNoChildClick();
    }
}
