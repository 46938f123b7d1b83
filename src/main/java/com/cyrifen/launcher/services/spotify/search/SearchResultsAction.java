package com.cyrifen.launcher.services.spotify.search;

import java.util.List;

import rx.functions.Action1;

/**
 * Hands a finished result list to the search view for display.
 */
final class SearchResultsAction implements Action1<List<? extends SearchResultItem>> {

    private final SpotifySearchView view;

    private SearchResultsAction(SpotifySearchView view) {
        this.view = view;
    }

    public static Action1<List<? extends SearchResultItem>> create(SpotifySearchView view) {
        return new SearchResultsAction(view);
    }

    @Override
    public void call(List<? extends SearchResultItem> results) {
        view.setNewResults(results);
    }
}
