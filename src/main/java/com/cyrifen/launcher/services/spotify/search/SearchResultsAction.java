/*
 * Rx Action1 that hands each finished result list to SpotifySearchView.setNewResults.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.os.Parcelable;

import java.util.List;

import rx.functions.Action1;

final class SearchResultsAction implements Action1<List<? extends Parcelable>> {

    private final SpotifySearchView view;

    private SearchResultsAction(SpotifySearchView view) {
        this.view = view;
    }

    public static Action1<List<? extends Parcelable>> create(SpotifySearchView view) {
        return new SearchResultsAction(view);
    }

    @Override
    public void call(List<? extends Parcelable> results) {
        view.setNewResults(results);
    }
}
