/*
 * Answers SpotifySearchResultsLayout's empty-view click by calling
 * SpotifySearchView.onKeyboardDone.
 */
package com.cyrifen.launcher.services.spotify.search;

final class SearchViewLayoutListener implements SpotifySearchResultsLayout.OnEmptyViewClickListener {

    private final SpotifySearchView view;

    private SearchViewLayoutListener(SpotifySearchView view) {
        this.view = view;
    }

    public static SpotifySearchResultsLayout.OnEmptyViewClickListener create(SpotifySearchView view) {
        return new SearchViewLayoutListener(view);
    }

    @Override
    public void onClick() {
        view.onKeyboardDone();
    }
}
