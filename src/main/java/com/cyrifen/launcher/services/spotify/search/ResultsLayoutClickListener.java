/*
 * Forwards a click on a View to SpotifySearchResultsLayout.onEmptyViewClick, passing the clicked
 * view through unchanged.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.view.View;

final class ResultsLayoutClickListener implements View.OnClickListener {

    private final SpotifySearchResultsLayout layout;

    private ResultsLayoutClickListener(SpotifySearchResultsLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(SpotifySearchResultsLayout layout) {
        return new ResultsLayoutClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.onEmptyViewClick(v);
    }
}
